/*
 * Tests the membership purchase from BrandActivity's brand list, through the membership popup and
 * the optional pay-method popup. Each test changes the "cyvetro" channel in StandInServer.settings
 * before memberPopup() opens the screen. The channel decides whether the purchase button goes
 * straight to the cashier (the default) or to the method popup (pay_version 2). In the method
 * popup, pay_wx picks the WeChat route. Results are read from PayUtil.lastOrder, the PayTask log
 * tag, toasts and the next started Intent.
 */
package com.cyvetro.address

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.BrandActivity
import com.pay.paytypelibrary.PayUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** BrandActivity's membership purchase: the routes where it differs from VipActivity. */
class PayRouteTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A live JSON object: puts on it change the settings the server sends afterwards, which is why
     * each test changes it before memberPopup().
     */
    private val channel get() = StandInServer.settings.getJSONObject("channels").getJSONObject("cyvetro")

    /** A signed-in non-member's brand list (as SeekActivity starts it) after a brand tap: the membership popup. */
    private fun memberPopup(): BrandActivity {
        // Waits for the login screen to finish, then takes its start of Home off the list so later
        // next() calls see only this screen's starts.
        signIn().let { await { it.isFinishing }; next(it) }
        // A bare Intent with no extras, as the doc comment describes.
        val brand = launch(BrandActivity::class.java, Intent(app, BrandActivity::class.java))
        quiet()
        // Tapping the first row as a non-member must open the membership popup instead of the
        // brand.
        brand.findViewById<RecyclerView>(R.id.brand_rv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(brand.mPopupWindow.isShowing)
        return brand
    }

    /** The pay-method popup that the membership popup's purchase button opens (pay_version 2). */
    private fun methods(brand: BrandActivity): View {
        brand.popview.findViewById<View>(R.id.btn_purchase).performClick()
        // Robolectric's latest popup window is the method popup that the purchase tap just showed.
        return shadowOf(app).latestPopupWindow.contentView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun payTask() = ShadowLog.getLogsForTag("PayTask").map { it.msg }

    @Test
    fun channelPathOrdersChosenTierAtCashier() {
        val brand = memberPopup()
        // lin_price3 selects the third tier, which the order must carry as 50.00 for 360 days.
        brand.popview.tap(R.id.lin_price3)
        brand.popview.tap(R.id.btn_purchase)
        await { toast() == "收银台为替身（stand-in），未发生付款" }
        val order = JSONObject(PayUtil.lastOrder!!)
        assertEquals("50.00", order.getString("order_amt"))
        assertEquals("360天会员", order.getString("goods_name"))
        assertEquals("cyvetro://pay", order.getString("jump_scheme"))
    }

    @Test
    fun methodPopupAlipayAsksSandConfigThenOrdersDiscountedPlan() {
        // The first tier costs 30.00, so a discount of 5.00 gives an Alipay price of 30.00 − 5.00
        // = 25.00.
        channel.put("pay_version", 2).put("discount", "5.00")
        val pop = methods(memberPopup())
        assertEquals(View.VISIBLE, pop.findViewById<View>(R.id.op_lin_reduction).visibility)
        assertEquals("支付宝支付：25.00元", pop.text(R.id.op_button))
        pop.tap(R.id.op_button)
        await { payTask().isNotEmpty() }
        // The screen name in the log shows the order came from BrandActivity, and "SI" starts the
        // order number.
        assertTrue(payTask()[0], payTask()[0].contains("BrandActivity not paid: out_trade_no=SI"))
        assertTrue(payTask()[0].contains("total_amount=25.00"))
    }

    @Test
    fun methodPopupWeChatRoutesByPayWx() {
        channel.put("pay_version", 2)
        // sandH5: the order page in a browser; sxy / reapal: a WeChat mini program (config from "sand")
        for ((code, told) in listOf("sandH5" to "正在为你调起支付", "sxy" to "正在为你调起支付", "reapal" to "支付失败，请联系客服")) {
            // A new popup is built for each code because the channel is read when the screen
            // opens.
            channel.put("pay_wx", code)
            val brand = memberPopup()
            methods(brand).apply { tap(R.id.op_weChat_payment_item); tap(R.id.op_button) }
            await { toast() == told }
            val page = next(brand)
            // Only sandH5 opens an order page, under ApiConfig.pages + "order/SI"; the
            // mini-program routes start no activity.
            if (code == "sandH5") assertTrue(page!!.data.toString().startsWith(ApiConfig.pages + "order/SI"))
            else assertNull(page)
            // Clears the toasts so the next code's await cannot match a toast shown earlier.
            ShadowToast.reset()
        }
        // primeval: a WeChat order for the real SDK, which sends nothing with no WeChat installed
        channel.put("pay_wx", "primeval")
        val brand = memberPopup()
        methods(brand).apply { tap(R.id.op_weChat_payment_item); tap(R.id.op_button) }
        // The "wxpay data" log line shows the order reply reached the WeChat step; quiet() then
        // lets anything still pending finish.
        await { ShadowLog.getLogsForTag("requestOrder").any { it.msg.startsWith("wxpay data") } }
        quiet()
        assertFalse(ShadowToast.showedToast("正在为你调起支付"))
        assertNull(next(brand))
    }
}
