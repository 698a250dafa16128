/*
 * Parses the order response with Gson into the bean that matches the chosen type and passes it to
 * the activity's wxPay or executePay, then hides loading. A failed request logs and also hides
 * loading.
 */
package com.cyvetro.address.ui.activity

import com.cyvetro.address.bean.OrderResponse
import com.cyvetro.address.bean.WeChatBean
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.google.gson.Gson
import org.json.JSONObject

class VipActivityRequestOrderCallback(
    val payType: Int,
    val vipActivity: VipActivity): OkHttpUtils.HttpCallBack{
    /**
     * A payType of 1 reads the response as a WeChat order, any other value as an Alipay order. A
     * null parse returns before hideLoading.
     */
    override fun onSuccess(data: JSONObject) {
        Logger.d("requestOrder", "获取订单信息 data:$data")
        if (payType == 1){
            val wxpayData: WeChatBean? =
                Gson().fromJson(data.toString(), WeChatBean::class.java)
            if (wxpayData == null) return
            Logger.d("requestOrder", "wxpay data:$wxpayData")
            vipActivity.wxPay(wxpayData)
        }else{
            val alipayData: OrderResponse? =
                Gson().fromJson(data.toString(), OrderResponse::class.java)
            if (alipayData == null) return
            // Only the inner data field reaches executePay, so a response without data passes
            // null.
            vipActivity.executePay(alipayData.data)
        }
        vipActivity.hideLoading()
    }

    override fun onError(meg: String?) {
        Logger.d("test", "获取订单信息 meg:$meg")
        // Loading is hidden on failure as well, so the indicator closes whether or not the order
        // request worked.
        vipActivity.hideLoading()
    }
}
