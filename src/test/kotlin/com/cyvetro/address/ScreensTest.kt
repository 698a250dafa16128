/*
 * Checks the screens that are mostly static. The agreement activities must show their toolbar
 * title and load the WebView URL from AgreementUtil. The customer-service screen copies its email
 * to the clipboard. TestActivity runs a countdown on tap, and TestAlipayActivity sends an Alipay
 * order and survives the reply. assertPage reads the last loaded URL through Robolectric's WebView
 * shadow.
 */
package com.cyvetro.address

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.cyvetro.address.ui.activity.CustomerServiceActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.agreement.VipAgreementActivity
import com.cyvetro.address.ui.activity.agreement.VipExchangeCodeActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.utils.AgreementUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class ScreensTest : AppTest() {

    private fun assertPage(a: Activity, title: String, url: String) {
        assertEquals(title, a.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(url, shadowOf(a.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun agreementScreensLoadTheirPages() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.tvUserRegister).performClick()
        // Built from the Intent the login screen started, so the clause screen gets whatever
        // extras that tap put in.
        val clause = Robolectric.buildActivity(ClauseActivity::class.java, next(login)).setup().get()
        assertPage(clause, "注册协议", AgreementUtil.getClause(clause))
        login.findViewById<View>(R.id.tvPrivate).performClick()
        val private = Robolectric.buildActivity(PrivateActivity::class.java, next(login)).setup().get()
        assertPage(private, "隐私政策", AgreementUtil.getPrivate(private))
        val vip = launch(VipAgreementActivity::class.java)
        assertPage(vip, "会员协议", AgreementUtil.getVipAgreement(vip))
        val exchange = launch(VipExchangeCodeActivity::class.java)
        assertPage(exchange, "兑换码协议", AgreementUtil.getVipExchangeCode(exchange))
    }

    @Test
    fun customerServiceEmailIsCopied() {
        val service = launch(CustomerServiceActivity::class.java)
        val email = service.findViewById<TextView>(R.id.tvContent1)
        // The email text arrives after the screen opens, so it is awaited before the copy tap.
        await { email.text.toString() == "service@cyvetro.example" }
        service.findViewById<View>(R.id.ivCopy1).performClick()
        val clip = (service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("service@cyvetro.example", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", toast())
    }

    @Test
    fun tapRunsCountdown() {
        val test = launch(TestActivity::class.java)
        fun counted() = ShadowLog.getLogsForTag("CountDownAnimUtil").map { it.msg }
        assertTrue(counted().isEmpty())
        test.findViewById<View>(R.id.rootLayout).performClick()
        // Four seconds of clock time give four ticks, one per second, counting from 3 down to 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("countdown 3", "countdown 2", "countdown 1", "countdown 0"), counted())
    }

    @Test
    fun alipayTestOrderAnsweredWithoutCrash() {
        val pay = launch(TestAlipayActivity::class.java)
        // The order is sent when the activity starts; settle() lets the reply be handled before
        // the checks.
        await { ShadowLog.getLogsForTag("PayTask").isNotEmpty() }
        settle()
        assertTrue(ShadowLog.getLogsForTag("PayTask")[0].msg.contains("method=alipay.trade.app.pay"))
        // The screen must still be open after the reply, showing the reply did not close or crash
        // it.
        assertFalse(pay.isFinishing || pay.isDestroyed)
    }
}
