/*
 * Tests VipActivity, the membership screen, against the settings that StandInServer sends. The
 * tests read the plans, rights and remarks, then follow each purchase route (the sand cashier,
 * Alipay, paused channels and the pay_version 2 method popup with its merchant codes). They also
 * cover the exchange code, tourist and back navigation, the agreement links and union-pay result
 * dialogs. open() builds the screen after the settings have been changed, with a "login" extra
 * that puts it in login mode. Most tests call enter() first so that requests carry a token.
 */
package com.cyvetro.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.VipActivity
import com.cyvetro.address.ui.activity.agreement.VipAgreementActivity
import com.cyvetro.address.ui.activity.agreement.VipExchangeCodeActivity
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.ui.adapter.VipRemarkAdapter
import com.cyvetro.address.utils.SaveUtil
import com.pay.paytypelibrary.PayUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class VipTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val channel get() = StandInServer.settings.getJSONObject("channels").getJSONObject("cyvetro")
    /**
     * The toast text that the cashier route shows when it is handed an order.
     */
    private val cashier = "收银台为替身（stand-in），未发生付款"

    /** Signs in; takes the login screen's start of Home off the started list. */
    private fun enter() = signIn().let { await { it.isFinishing }; next(it)!! }

    /**
     * The "login" extra puts the screen in login mode, which the tourist and back tests depend on.
     */
    private fun open(login: Boolean = false): VipActivity {
        val intent = Intent(app, VipActivity::class.java)
        if (login) intent.putExtra("login", "login")
        return launch(VipActivity::class.java, intent).also { quiet() }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The Activity variants search the whole decor view, so they also find views outside the
     * content layout.
     */
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.tap(id: Int) = window.decorView.tap(id)
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).adapter!!.itemCount
    /**
     * Throws when nothing was started; tests that expect no start use next() and assertNull
     * instead.
     */
    private fun started(a: Activity) = next(a)!!.component!!.className
    /**
     * The content of the popup window shown most recently, in these tests the pay-method popup.
     */
    private fun popup(): View = shadowOf(app).latestPopupWindow.contentView
    private fun payTask() = ShadowLog.getLogsForTag("PayTask").map { it.msg }

    @Test
    fun mineTabOpensPlansRightsRemarksAndServerLayout() {
        val home = launch(HomeActivity::class.java, enter())
        quiet()
        // The sign-in that opens Home also starts a VIP screen in login mode, and it is taken off
        // here.
        assertEquals("login", next(home)!!.getStringExtra("login")) // the channel check's VIP
        home.tap(R.id.go_vip)
        val intent = next(home)!!
        // The VIP screen opened from the mine tab is in normal mode, with no login extra.
        assertNull(intent.getStringExtra("login"))
        val vip = launch(VipActivity::class.java, intent)
        quiet()
        val ids = listOf(
            R.id.newDay1, R.id.newDay2, R.id.newDay3, R.id.newPrice1, R.id.newPrice2, R.id.newPrice3,
            R.id.tvPrice1, R.id.tvPrice3, R.id.original1, R.id.original3, R.id.tvContent1, R.id.tvContent2, R.id.tvContent3
        )
        // Each savings label is the original price minus the sale price, for example 60.00 − 30.00
        // = 30.0 and 168.00 − 50.00 = 118.0.
        assertEquals(
            listOf("￥30.00", "￥40.00", "￥50.00", "90天会员", "180天会员", "360天会员",
                "￥30.00", "￥50.00", "￥60.00", "￥168.00", "立省30.0元", "立省58.0元", "立省118.0元"),
            ids.map { vip.text(it) })
        // Row counts for the price, two rights and new-rights lists, all filled from the server's
        // settings.
        assertEquals(listOf(3, 8, 8, 6), listOf(R.id.rvPrice, R.id.rvRights, R.id.rvRights2, R.id.rvRightNew).map { vip.rows(it) })
        val remarks = (vip.findViewById<RecyclerView>(R.id.rvRemark).adapter as VipRemarkAdapter).data
        assertEquals(4, remarks.size)
        assertEquals("2.会员权益仅限当前账号使用；", remarks[1].content)
        // With the default is_head setting, the primary layout shows and the news layout is
        // hidden.
        assertEquals(View.VISIBLE, vip.shown(R.id.primary))
        assertEquals(View.GONE, vip.shown(R.id.news))
        assertEquals("会员专享：16个品牌的查找攻略", vip.text(R.id.head_text))
        assertEquals("VIP会员", vip.text(R.id.toolbar_vip))
        assertEquals("开通会员，一键查找丢失的手机", vip.text(R.id.tv_walk))
    }

    @Test
    fun headSettingOffShowsNewsLayoutAndBuiltInRemarks() {
        enter()
        // With is_head at 0 the news layout shows instead, and the remarks list uses its five
        // built-in rows rather than the server's four.
        StandInServer.settings.getJSONObject("vip_set").put("is_head", 0)
        val vip = open()
        assertEquals(View.VISIBLE, vip.shown(R.id.news))
        assertEquals(View.GONE, vip.shown(R.id.primary))
        assertEquals(5, vip.rows(R.id.rvRemark))
    }

    @Test
    fun sandChannelHandsChosenPlanToCashier() {
        enter()
        val vip = open()
        // newLinPrice3 selects the third plan, so the cashier order must carry 50.00 and its name.
        vip.tap(R.id.newLinPrice3)
        vip.tap(R.id.btn_purchase)
        await { toast() == cashier }
        val order = JSONObject(PayUtil.lastOrder!!)
        assertEquals("50.00", order.getString("order_amt"))
        assertEquals("360天会员", order.getString("goods_name"))
        assertEquals("cyvetro://pay", order.getString("jump_scheme")) // merchant config "sand"
    }

    @Test
    fun alipayChannelOrdersThroughPayTaskUnpaid() {
        enter()
        channel.put("pay_status", "alipay")
        val vip = open()
        // lin_price2 selects the 40.00 plan, which the PayTask log must show as total_amount.
        vip.tap(R.id.lin_price2)
        vip.tap(R.id.btn_purchase)
        await { payTask().isNotEmpty() }
        assertTrue(payTask()[0], payTask()[0].contains("VipActivity not paid: out_trade_no=SI"))
        assertTrue(payTask()[0].contains("total_amount=40.00"))
        // The Alipay route starts no activity.
        assertNull(next(vip))
    }

    @Test
    fun pausedOrUnlistedChannelOrdersNothing() {
        enter()
        channel.put("pay_status", "false")
        val vip = open()
        vip.tap(R.id.btn_purchase)
        quiet()
        // The value "false" pauses purchases, and the pause toast appears.
        assertEquals("暂停会员充值业务！", toast())
        val toasts = ShadowToast.shownToastCount()
        channel.put("pay_status", "sandH5") // not in the pay type list
        settle()
        vip.tap(R.id.btn_purchase)
        quiet()
        // An unlisted channel value shows no toast at all; the toast count stays the same.
        assertEquals(toasts, ShadowToast.shownToastCount())
        // With an empty pay_types list, even "sand" is refused with the pause toast, so the count
        // rises by exactly one.
        StandInServer.settings.put("pay_types", org.json.JSONArray()) // no merchant code enabled
        channel.put("pay_status", "sand")
        settle()
        vip.tap(R.id.btn_purchase)
        quiet()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("暂停会员充值业务！", toast())
        // No cashier, PayTask or PayUtil activity may follow the refusals.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        assertTrue(payTask().isEmpty())
        assertTrue(ShadowLog.getLogsForTag("PayUtil").isEmpty())
        assertNull(next(vip))
    }

    @Test
    fun payMethodPopupTakesDiscountOffAlipayOnly() {
        enter()
        channel.put("pay_version", 2)
        open().tap(R.id.btn_purchase)
        var pop = popup()
        // With no discount the reduction and original-price rows are hidden, and Alipay pays the
        // plain 30.00.
        assertEquals(View.GONE, pop.findViewById<View>(R.id.op_lin_reduction).visibility)
        assertEquals(View.GONE, pop.findViewById<View>(R.id.op_original_price_lin).visibility)
        assertEquals("支付宝支付：30.00元", pop.text(R.id.op_button))

        channel.put("discount", "5.00")
        open().tap(R.id.btn_purchase)
        pop = popup()
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.op_lin_reduction).visibility)
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.op_original_price_lin).visibility)
        assertEquals("立减5.00元", pop.text(R.id.op_pay_reduction))
        // The discount applies only to Alipay: 30.00 − 5.00 = 25.00, while WeChat shows the full
        // 30.00.
        assertEquals("支付宝支付：25.00元", pop.text(R.id.op_button))
        pop.tap(R.id.op_weChat_payment_item)
        assertEquals("微信支付：30.00元", pop.text(R.id.op_button))
        pop.tap(R.id.op_aliPay_item)
        // Switching back to Alipay brings back the discounted 25.00 in the price field.
        assertEquals("25.00", pop.text(R.id.op_price))
    }

    @Test
    fun payMethodPopupOpensOrderPageForEachMerchantCode() {
        enter()
        channel.put("pay_version", 2)
        // WeChat "sandH5" (code_url); Alipay "alipay" (else branch), "sxy" and "reapal" (b 2: browser)
        for ((method, code) in listOf("pay_wx" to "sandH5", "pay_ali" to "alipay", "pay_ali" to "sxy", "pay_ali" to "reapal")) {
            // Codes pile up on the channel, so the later Alipay rounds also carry pay_wx set to
            // sandH5, but those rounds keep the default Alipay choice.
            channel.put(method, code)
            val vip = open()
            vip.tap(R.id.btn_purchase)
            val pop = popup()
            if (method == "pay_wx") pop.tap(R.id.op_weChat_payment_item)
            pop.tap(R.id.op_button)
            var page: Intent? = null
            // The lambda assigns page, so the Intent it found is kept for the checks below.
            await { page = next(vip); page != null }
            assertEquals(Intent.ACTION_VIEW, page!!.action)
            assertTrue(code, page!!.data.toString().startsWith(ApiConfig.pages + "order/SI"))
            assertEquals("正在为你调起支付", toast())
        }
    }

    @Test
    fun payMethodPopupWeChatSxyLoadsConfigThenStartsMiniProgram() {
        enter()
        channel.put("pay_version", 2).put("pay_wx", "sxy")
        val vip = open()
        vip.tap(R.id.btn_purchase)
        popup().apply { tap(R.id.op_weChat_payment_item); tap(R.id.op_button) }
        // The mini-program route shows the toast but starts no activity and leaves the screen
        // open.
        await { ShadowToast.showedToast("正在为你调起支付") }
        assertFalse(vip.isFinishing)
    }

    @Test
    fun payMethodPopupPrimevalOrdersForPayTaskAndWeChat() {
        enter()
        channel.put("pay_version", 2).put("pay_ali", "primeval").put("pay_wx", "primeval")
        val vip = open()
        vip.tap(R.id.btn_purchase)
        popup().tap(R.id.op_button)
        await { payTask().isNotEmpty() }
        // With primeval, Alipay goes through PayTask at the undiscounted first plan price of
        // 30.00.
        assertTrue(payTask()[0].contains("total_amount=30.00"))

        // settle() lets the Alipay reply finish before the second purchase.
        settle()
        vip.tap(R.id.btn_purchase)
        popup().apply { tap(R.id.op_weChat_payment_item); tap(R.id.op_button) }
        // The WeChat order reaches wxPay; with no WeChat installed nothing is sent.
        await { ShadowLog.getLogsForTag("requestOrder").any { it.msg.startsWith("wxpay data") } }
        quiet()
        assertFalse(vip.isFinishing)
        assertNull(next(vip))
        assertFalse(ShadowToast.showedToast("正在为你调起支付"))
    }

    @Test
    fun exchangeCodeNeedsTextAndServerRefuses() {
        enter()
        val vip = open()
        val code = vip.findViewById<EditText>(R.id.exchange_code)
        // A code made only of spaces is refused before any request.
        code.type("  ")
        vip.tap(R.id.btExchange)
        assertEquals("请输入兑换码", toast())
        code.type("VIP2024")
        vip.tap(R.id.btExchange)
        quiet()
        // The server refuses an unknown code, and quiet() waits for its reply before the toast is
        // read.
        assertEquals("兑换码无效", toast())
    }

    @Test
    fun touristPathGoesHome() {
        enter()
        val guest = open(login = true)
        // In login mode the skip link starts Home and finishes the VIP screen.
        guest.tap(R.id.tv_walk)
        quiet()
        assertEquals(HomeActivity::class.java.name, started(guest))
        assertTrue(guest.isFinishing)
        // A Home opened after the skip starts nothing.
        launch(HomeActivity::class.java).let { quiet(); assertNull(next(it)) } // a tourist no longer meets VIP

        // In normal mode the skip link also starts Home and finishes.
        val plain = open()
        plain.tap(R.id.tv_walk)
        assertEquals(HomeActivity::class.java.name, started(plain))
        assertTrue(plain.isFinishing)
    }

    @Test
    fun backSignsOutOnlyInLoginMode() {
        enter()
        val plain = open()
        // In normal mode back only finishes: nothing is started and the token is kept.
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
        assertNull(next(plain))
        assertNotNull(SaveUtil.getToken())

        val guest = open(login = true)
        // In login mode the toolbar back clears the token and starts LoginActivity.
        guest.tap(R.id.toolbar_left_image_back)
        assertNull(SaveUtil.getToken())
        assertEquals(LoginActivity::class.java.name, started(guest))
        assertTrue(guest.isFinishing)
    }

    @Test
    fun agreementLinks() {
        // These links are tapped without signing in.
        val vip = open()
        vip.tap(R.id.vip_agreement)
        assertEquals(VipAgreementActivity::class.java.name, started(vip))
        vip.tap(R.id.vip_agreement_new)
        assertEquals(VipAgreementActivity::class.java.name, started(vip))
        vip.tap(R.id.exchange_code_text)
        assertEquals(VipExchangeCodeActivity::class.java.name, started(vip))
    }

    @Test
    fun unionPayResultShowsItsDialog() {
        val vip = open()
        val union = Intent("com.cyvetro.test.UNION")
        // startActivityForResult registers request code 10, and receiveResult then delivers the
        // result to the screen. Each pay_result value maps to its own dialog message, and "busy",
        // outside the other three, gets the last one.
        for ((result, message) in listOf("success" to "支付成功", "FAIL" to "支付失败", "cancel" to "用户取消支付", "busy" to "支付异常")) {
            vip.startActivityForResult(union, 10)
            shadowOf(vip).receiveResult(union, Activity.RESULT_OK, Intent().putExtra("pay_result", result))
            assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        }
    }
}
