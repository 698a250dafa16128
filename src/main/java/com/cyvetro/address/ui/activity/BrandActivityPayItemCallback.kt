/*
 * Parses the payment-info response into a PayItem with Gson, then launches payment by one of three
 * routes. The sand code passes the data to the activity's paymentInformation. The sandH5 code, and
 * any code without its own branch, open a browser. A response with null data launches nothing and
 * shows a suspension toast. Errors are only logged.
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
 * Handles the payment-info response. code picks the channel. For reapal and sxy, payType 1
 * launches a WeChat mini program and any other payType opens a browser.
 */
internal class BrandActivityPayItemCallback(
    private val code: String?,
    private val activity: BrandActivity,
    private val payType: Int
) :
    OkHttpUtils.HttpCallBack {
    /**
     * Only a non-null data object reaches the channel switch, so every branch below can read it
     * directly.
     */
    override fun onSuccess(jsonObject: JSONObject) {
        Logger.d("test", "获取支付信息 data:$jsonObject")
        Gson().fromJson(jsonObject.toString(), PayItem::class.java).let {
            if (it.data != null) {
                // A null code matches no string case and falls into the final else, which opens
                // redirectUrl in a browser.
                when (code) {
                    "sand" -> activity.paymentInformation(it.data)
                    "reapal" -> if (payType == 1) {
                        // The WeChat API is created with the app id from the activity's config
                        // each time this path runs.
                        val iwxapi =
                            WXAPIFactory.createWXAPI(activity, activity.config.wx_app_id)
                        val req = WXLaunchMiniProgram.Req()
                        // reapal takes the mini program's user name from the response's
                        // appid_source, whereas sxy uses gh_ori_id from config.
                        req.userName = it.data.appid_source
                        activity.showToastSuccess(activity, "支付失败，请联系客服")
                        // The query string carries every order field from the response, with keys
                        // in alphabetical order from body to transtime.
                        req.path =
                            "pages/reapal/reapal?body=${it.data.body}&member_ip=${it.data.member_ip}" +
                                    "&merchant_id=${it.data.merchant_id}&notify_url=${it.data.notify_url}" +
                                    "&order_no=${it.data.order_no}&seller_email=${it.data.seller_email}" +
                                    "&sign=${it.data.sign}&store_name=${it.data.store_name}" +
                                    "&store_phone=${it.data.store_phone}&terminal_info=${it.data.terminal_info}" +
                                    "&terminal_type=${it.data.terminal_type}&title=${it.data.title}" +
                                    "&total_fee=${it.data.total_fee}&transtime=${it.data.transtime}"
                        // RELEASE targets the published build of the mini program.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        iwxapi.sendReq(req)
                    } else {
                        // startActivity throws when no activity can handle the view intent, and
                        // this catch turns that into the no-browser toast.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // CATEGORY_BROWSABLE limits the match to activities that accept links
                            // opened from a browser.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // The reapal browser route reads code_url, while sxy and the fallback
                            // read redirectUrl.
                            intent.data = Uri.parse(it.data.code_url)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(activity, "当前手机未安装浏览器")
                        }
                    }
                    "sandH5" -> if (payType == 1) {
                        // Both sandH5 branches are identical, so code_url opens in a browser
                        // whatever the payType.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.data = Uri.parse(it.data.code_url)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(activity, "当前手机未安装浏览器")
                        }
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.data = Uri.parse(it.data.code_url)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(activity, "当前手机未安装浏览器")
                        }
                    }
                    "sxy" -> if (payType == 1) {
                        val iwxapi =
                            WXAPIFactory.createWXAPI(activity, activity.config.wx_app_id)
                        val req = WXLaunchMiniProgram.Req()
                        // Base64 encoding lets the whole redirect URL, with its own ? and &
                        // characters, travel as the single payUrl value.
                        val encodeStr = it.data.redirectUrl.toByteArray()
                        val base64 = Base64.encodeToString(encodeStr, Base64.DEFAULT)
                        // The target mini program comes from config here, not from the response.
                        req.userName = activity.config.gh_ori_id
                        activity.showToastSuccess(activity, "正在为你调起支付")
                        req.path = "pages/directPay/directPay?action=epPay&payUrl=$base64"
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        iwxapi.sendReq(req)
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Outside WeChat, the sxy redirect URL is opened as returned, without
                            // Base64.
                            intent.data = Uri.parse(it.data.redirectUrl)
                            activity.showToastSuccess(activity, "正在为你调起支付")
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            toast(activity, "当前手机未安装浏览器")
                        }
                    }
                    else -> try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.data = Uri.parse(it.data.redirectUrl)
                        activity.showToastSuccess(activity, "正在为你调起支付")
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        toast(activity, "当前手机未安装浏览器")
                    }
                }
            } else {
                // Null data is treated as recharge being suspended.
                toast(activity, "暂停会员充值业务！")
            }
        }
    }


    /**
     * Only logs, so no toast is shown and no loading indicator is hidden here.
     */
    override fun onError(meg: String?) {
        Logger.d("test", "获取支付信息 meg:$meg")
    }
}
