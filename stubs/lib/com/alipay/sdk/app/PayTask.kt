// A stand-in for Alipay's SDK (PayTask), written from this app's calls. Billing stand-in:
// no payment is ever made; every order answers unpaid.
package com.alipay.sdk.app

import android.app.Activity
import android.util.Log

class PayTask(private val activity: Activity) {

    /**
     * Returns at once (callers run it off the main thread) with resultStatus "4000", which is not
     * a success code, and a memo saying the payment was not made.
     */
    @Suppress("UNUSED_PARAMETER")
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> {
        Log.i("PayTask", "stand-in: order from ${activity.javaClass.simpleName} not paid: $orderInfo")
        return mapOf(
            "resultStatus" to "4000",
            "result" to "",
            "memo" to "未支付：支付宝为替身（stand-in），没有发生付款"
        )
    }
}
