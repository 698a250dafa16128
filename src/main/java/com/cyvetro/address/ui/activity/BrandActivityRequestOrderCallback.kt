/*
 * Turns the order-request response into a payment step for the activity, logging the raw JSON
 * first. The loading indicator is hidden after a successful hand-off and on error.
 */
package com.cyvetro.address.ui.activity

import com.cyvetro.address.bean.OrderResponse
import com.cyvetro.address.bean.WeChatBean
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.google.gson.Gson
import org.json.JSONObject

/**
 * payType 1 parses a WeChat pay bean for wxPay. Any other payType parses an OrderResponse and
 * passes its data to executePay.
 */
internal class BrandActivityRequestOrderCallback(private val payType: Int, private val activity: BrandActivity) :
    OkHttpUtils.HttpCallBack {
    override fun onSuccess(jsonObject: JSONObject) {
        Logger.d("requestOrder", "获取订单信息 data:$jsonObject")
        // The 1 stored by the WeChat select action picks the WeChat bean, and any other value is
        // parsed as an OrderResponse.
        if (payType == 1) {
            val bean = Gson().fromJson(jsonObject.toString(), WeChatBean::class.java) ?: return
            Logger.d("requestOrder", "wxpay data:$bean")
            activity.wxPay(bean)
        } else {
            val bean = Gson().fromJson(jsonObject.toString(), OrderResponse::class.java) ?: return
            activity.executePay(bean.data)
        }
        // Runs only when the parse was non-null, after wxPay or executePay has been called.
        activity.hideLoading()
    }

    /**
     * Hides loading on failure so the indicator does not stay on screen.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取订单信息 meg:$meg")
        activity.hideLoading()
    }
}
