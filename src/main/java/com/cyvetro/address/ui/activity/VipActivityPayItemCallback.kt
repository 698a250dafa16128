/*
 * Parses a pay-info response into PayItem with Gson and starts the payment for the channel named
 * by code. It either hands the data to the activity, opens a URL in a browser, or launches a
 * WeChat mini program. The branch is picked first by code and then by payType. A null data field
 * shows a toast and launches nothing. Browser launches sit inside try blocks, so a missing browser
 * gives a toast instead of a crash, but the mini-program branches call the WeChat SDK without one.
 */
package com.cyvetro.address.ui.activity

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.cyvetro.address.bean.PayItem
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * Handles the pay-info response. code picks the channel; payType of 1 selects the WeChat
 * mini-program path for sxy and reapal.
 */
class VipActivityPayItemCallback(
    val code: String?,
    val vipActivity: VipActivity,
    val payType: Int): OkHttpUtils.HttpCallBack{
    override fun onSuccess(data: JSONObject) {
        Logger.d("test", "获取支付信息 data:$data")
        // Gson leaves fields that are missing from the JSON as null, so data is checked before any
        // branch reads it.
        val payData: PayItem =
            Gson().fromJson(data.toString(), PayItem::class.java)
        if (payData.data != null) {
            when(code){
                "sand"->{
                    // sand hands the whole data object to the activity's paymentInformation and
                    // does nothing else here.
                    vipActivity.paymentInformation(payData.data)
                }
                "sandH5"->{// 杉德H5
                    // Both branches open code_url in a browser, whatever payType is.
                    if (payType == 1){
                        // startActivity throws when no app can handle the VIEW intent, and the
                        // catch turns that into a toast.
                        try {
                            // step1:创建一个Intent
                            val intent = Intent(Intent.ACTION_VIEW)
                            // step2:设置Uri与category
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            val uri = Uri.parse(payData.data.code_url)
                            intent.setData(uri);
                            // The toast is shown before startActivity, so on failure the user sees
                            // it and then the catch toast.
                            vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                            vipActivity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(vipActivity,"当前手机未安装浏览器")
                        }
                    }else{
                        try {
                            // step1:创建一个Intent
                            val intent = Intent(Intent.ACTION_VIEW)
                            // step2:设置Uri与category
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            val uri = Uri.parse(payData.data.code_url)
                            intent.data = uri
                            vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                            vipActivity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(vipActivity,"当前手机未安装浏览器")
                        }
                    }
                }
                "sxy"->{//随行付
                    if (payType == 1){
                        // The SDK handle is bound to the app id from config, while userName below
                        // is the mini program's original id, also from config.
                        val api = WXAPIFactory.createWXAPI(vipActivity, vipActivity.config.wx_app_id)
                        val req = WXLaunchMiniProgram.Req()
                        //支付路径 /pages/directPay/directPay?action=epPay&payUrl=$base64
                        val encodeStr = payData.data.redirectUrl.toByteArray()
                        val base64 = Base64.encodeToString(encodeStr,Base64.DEFAULT)
                        req.userName = vipActivity.config.gh_ori_id
                        vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                        req.path = "pages/directPay/directPay?action=epPay&payUrl=$base64" //拉起的小程序的路径
                        // RELEASE opens the published build of the mini program, not a test or
                        // preview build.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        api.sendReq(req)
                    }else{
                        try {
                            // step1:创建一个Intent
                            val intent = Intent(Intent.ACTION_VIEW)
                            // step2:设置Uri与category
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // For sxy the browser opens redirectUrl, whereas sandH5 opens
                            // code_url.
                            val uri = Uri.parse(payData.data.redirectUrl)
                            intent.data = uri
                            vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                            vipActivity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(vipActivity,"当前手机未安装浏览器")
                        }
                    }
                }
                "reapal"->{
                    if (payType == 1){
                        val api = WXAPIFactory.createWXAPI(vipActivity, vipActivity.config.wx_app_id)
                        val req = WXLaunchMiniProgram.Req()
                        // For reapal, unlike sxy, the mini program id comes from the response
                        // field appid_source, not from config.
                        req.userName = payData.data.appid_source
                        val query = "body=" + payData.data.body + "&member_ip=" + payData.data.member_ip +
                                "&merchant_id=" + payData.data.merchant_id + "&notify_url=" + payData.data.notify_url +
                                "&order_no=" + payData.data.order_no + "&seller_email=" + payData.data.seller_email +
                                "&sign=" + payData.data.sign + "&store_name=" + payData.data.store_name +
                                "&store_phone=" + payData.data.store_phone + "&terminal_info=" + payData.data.terminal_info +
                                "&terminal_type=" + payData.data.terminal_type + "&title=" + payData.data.title +
                                "&total_fee=" + payData.data.total_fee + "&transtime=" + payData.data.transtime
                        vipActivity.showToastSuccess(vipActivity,"支付失败，请联系客服")
                        req.path = "pages/reapal/reapal?$query"
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        api.sendReq(req)
                    }else{
                        try {
                            // step1:创建一个Intent
                            val intent = Intent(Intent.ACTION_VIEW)
                            // step2:设置Uri与category
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // The reapal browser path opens code_url, not redirectUrl.
                            val uri = Uri.parse(payData.data.code_url)
                            intent.data = uri
                            vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                            vipActivity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(vipActivity,"当前手机未安装浏览器")
                        }
                    }
                }
                else->{
                    // Any other code, including a null code, opens redirectUrl in a browser.
                    try {
                        // step1:创建一个Intent
                        val intent = Intent(Intent.ACTION_VIEW)
                        // step2:设置Uri与category
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        val uri = Uri.parse(payData.data.redirectUrl)
                        intent.data = uri
                        vipActivity.showToastSuccess(vipActivity,"正在为你调起支付")
                        vipActivity.startActivity(intent)
                    } catch (e: Exception) {
                        toast(vipActivity,"当前手机未安装浏览器")
                    }
                }
            }
        } else {
            toast(vipActivity,"暂停会员充值业务！")
        }
    }

    /**
     * A failed request is only logged, with no toast and no change to the activity.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
    }
}
