/*
 * Tests the login screen: launcher resolution, its starting state, the code countdown, and each
 * way a login can be refused. A login only succeeds with a valid number, a ticked agreement and
 * the last code the server issued. That code is read back through StandInServer.lastCode.
 */
package com.cyvetro.address

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {

    @Test
    fun launcherOpensLoginScreen() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The launcher Intent comes from the merged manifest, so this checks that LoginActivity is
        // the launcher entry.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val login = launch(LoginActivity::class.java, launch)
        assertEquals("获取验证码", login.findViewById<TextView>(R.id.tvValidation).text.toString())
        // ivSelect starts hidden; the third test taps selectLayout to meet the agreement check.
        assertEquals(View.GONE, login.findViewById<View>(R.id.ivSelect).visibility)
    }

    @Test
    fun codeLoginSavesTokenAndOpensHome() {
        val login = signIn()
        await { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, next(login)!!.component!!.className)
        assertNotNull(SaveUtil.getToken())
        // The clock is moved forward by hand: one second after the code was requested the label
        // reads 59 seconds left, and sixty more restore the original label and enable the button
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("重发(59)", login.findViewById<TextView>(R.id.tvValidation).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("获取验证码", login.findViewById<TextView>(R.id.tvValidation).text.toString())
        assertTrue(login.findViewById<TextView>(R.id.tvValidation).isEnabled)
    }

    @Test
    fun loginRefusesBadNumberMissingTickAndWrongOrUsedCodes() {
        val mobile = "13900139000"
        val login = launch(LoginActivity::class.java)
        val phone = login.findViewById<EditText>(R.id.etPhone)
        val code = login.findViewById<EditText>(R.id.etValidation)
        val loginButton = login.findViewById<View>(R.id.tvValidationLogin)
        // A seven-digit number is refused before any request, which lastCode returning null
        // confirms.
        phone.type("1234567")
        login.findViewById<View>(R.id.tvValidation).performClick()
        assertEquals("请输入正确的手机号", toast())
        assertNull(StandInServer.lastCode("1234567"))

        // The login button is refused first for the unticked agreement, even with a bad number
        // entered.
        loginButton.performClick()
        assertEquals("请勾选协议", toast())

        phone.type(mobile)
        login.findViewById<View>(R.id.tvValidation).performClick()
        // The resend label shows that the code request for the valid number went through.
        await { login.findViewById<TextView>(R.id.tvValidation).text.startsWith("重发") }
        login.findViewById<View>(R.id.selectLayout).performClick()
        // Putting "x" in front of the issued code makes it wrong while keeping the real code
        // unused.
        code.type("x" + StandInServer.lastCode(mobile))
        loginButton.performClick()
        await { toast() == "验证码输入错误" }
        assertNull(SaveUtil.getToken())

        code.type(StandInServer.lastCode(mobile)!!)
        loginButton.performClick()
        await { SaveUtil.getToken() != null }
        // Pressing login again with the same code is refused, so a code works for only one login.
        loginButton.performClick()
        await { toast() == "请重新获取验证码" }
    }
}
