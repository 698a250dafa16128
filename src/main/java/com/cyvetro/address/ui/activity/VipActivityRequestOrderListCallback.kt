/*
 * Parses the list of payment channels. When it finds the entry whose code matches payCode, it
 * starts the next request for id through the activity. An empty list or a failed request clears
 * the loading indicator.
 */
package com.cyvetro.address.ui.activity

import com.cyvetro.address.bean.PayType
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Finds the channel whose code equals payCode. Only sand and alipay start a request, both with 2.
 */
class VipActivityRequestOrderListCallback(
    val payCode: String,
    val vipActivity: VipActivity,
    val id: Int
): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息+++++ data:$data")
        val payType: PayType =
            Gson().fromJson(data.toString(), PayType::class.java)
        // isNullOrEmpty covers both a missing data field and an empty list, and both lead to the
        // toast and hideLoading.
        if (!payType.data.isNullOrEmpty()) {
            for (j in payType.data.indices) {
                if (payType.data[j].code == payCode) {
                    // A match on any code other than sand or alipay still breaks the loop but
                    // starts no request.
                    when(payCode){
                        "sand"->{
                            vipActivity.payItem(id, payType.data[j].code, 2)
                        }
                        "alipay"->{
                            vipActivity.requestOrder(id, payType.data[j].code, 2)
                        }
                    }
                    break
                } else {
                    // Each entry checked before a match calls hideLoading. With three channels and
                    // a match at index 2, it runs twice before the request starts.
                    vipActivity.hideLoading()
                }
            }
        } else {
            toast(vipActivity,"暂停会员充值业务！")
            vipActivity.hideLoading()
        }
    }

    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
        vipActivity.hideLoading()
    }
}
