/*
 * Screen that launches an Alipay app payment. start hands a fixed signed order string to
 * executePay, which calls the blocking PayTask.payV2 on a new thread and posts the returned map
 * back through mHandler. requestOrderInfo is a second route: it posts JSON to a server and passes
 * one element of the returned list to executePay.
 */
package com.cyvetro.address

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

import com.alipay.sdk.app.PayTask
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.utils.OkHttpUtils
import com.google.gson.Gson

import org.json.JSONObject

class TestAlipayActivity : BaseActivity() {

    private var SDK_PAY_FLAG = 0

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to the main thread's Looper; handleMessage runs there and receives the map that payV2
     * returned.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            val payResult = msg.obj as Map<*, *>
        }
    }

    override fun start() {
        val orderInfo = "alipay_root_cert_sn=YOUR_ALIPAY_ROOT_CERT_SN&alipay_sdk=alipay-sdk-php-2020-04-15&app_cert_sn=YOUR_APP_CERT_SN&app_id=YOUR_APP_ID&biz_content=%7B%22out_trade_no%22%3A%221631678278%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22total_amount%22%3A%220.01%22%2C%22subject%22%3A%22%E8%AE%A2%E5%8D%95%E6%A0%87%E9%A2%98%22%2C%22body%22%3A%22%E8%AE%A2%E5%8D%95%E6%8F%8F%E8%BF%B0%22%7D&charset=UTF-8&format=json&method=alipay.trade.app.pay&notify_url=https%3A%2F%2Fadmin.shop.example%2Fdemo1&sign_type=RSA2&timestamp=2021-09-15+11%3A57%3A58&version=1.0&sign=YOUR_SIGN"
        executePay(orderInfo)
    }

    private fun executePay(orderInfo: String) {
// 开启异步线程
        Thread {
// 给PayTask 传入linkorder信息,和true isShowLoading  返回值为linkorder的回调信息
            val map = PayTask(this@TestAlipayActivity).payV2(orderInfo, true)
// 新建Message,通过handler发送给handler
            val msg = Message()
// 为Message设定参数
            msg.what = SDK_PAY_FLAG
            msg.obj = map
            mHandler.sendMessage(msg)
        }.start()
    }

    private fun requestOrderInfo() {
        val json = JSONObject()

//      request Alipay Order Info
        OkHttpUtils.getInstance().postJson("admin.store.example/demo", json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                // The response is parsed as a list of strings and index 1 is taken as the order
                // string, so a list with fewer than two elements throws here.
                val orderData = Gson().fromJson(data.toString(), MutableList::class.java) as MutableList<String>

                executePay(orderData[1])
            }
            override fun onError(meg: String?) {
            }

        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initView() {

    }

    override fun initData() {

    }

}
