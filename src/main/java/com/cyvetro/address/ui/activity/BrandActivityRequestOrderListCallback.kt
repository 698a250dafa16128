/*
 * Checks the chosen pay code against the pay types the server returns and, on the first match,
 * starts the sand or alipay request for the given id, each with payType 2.
 */
package com.cyvetro.address.ui.activity

import com.cyvetro.address.bean.PayType
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Starts payment only if payCode appears in the returned pay types. sand goes through payItem and
 * alipay through requestOrder, both with payType 2.
 */
internal class BrandActivityRequestOrderListCallback(private val payCode: String,
                                                     private val activity: BrandActivity,
                                                     private val id: Int) :
    OkHttpUtils.HttpCallBack {
    override fun onSuccess(jsonObject: JSONObject) {
        Logger.d("test", "获取支付信息+++++ data:$jsonObject")
        val payType = Gson().fromJson(jsonObject.toString(), PayType::class.java)
        // Null or empty data means no channel is offered, so the suspension toast is shown.
        if (!payType.data.isNullOrEmpty()) {
            // Example: data codes [wechat, alipay] with payCode alipay give i=0 no match, so
            // hideLoading runs, then i=1 matches, requestOrder runs and the loop stops. With no
            // match, hideLoading runs once per entry and nothing is dispatched.
            for (i in payType.data.indices) {
                if (payType.data[i].code == payCode) {
                    // A matching code other than sand or alipay dispatches nothing, but the loop
                    // still stops.
                    when (payCode) {
                        "sand" -> activity.payItem(
                            id,
                            payType.data[i].code,
                            2
                        )
                        "alipay" -> activity.requestOrder(id, payType.data[i].code, 2)
                    }
                    // Stopping at the first match means duplicate codes start only one request.
                    break
                }
                activity.hideLoading()
            }
        } else {
            toast(activity, "暂停会员充值业务！")
            activity.hideLoading()
        }
    }

    /**
     * Logs and hides loading so the indicator does not stay on screen.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
        activity.hideLoading()
    }
}
