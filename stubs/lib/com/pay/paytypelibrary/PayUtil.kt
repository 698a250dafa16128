// A stand-in for Sand's pay SDK (com.pay.paytypelibrary.PayUtil), written from this app's calls.
// Billing stand-in: the cashier keeps and logs the order and completes no payment.
package com.pay.paytypelibrary

import android.app.Activity
import android.util.Log
import android.widget.Toast

object PayUtil {

    /** The order json of the last CashierPay call. */
    @JvmStatic
    var lastOrder: String? = null
        private set

    /** Opens nothing that pays; tells the user so with a toast. */
    @JvmStatic
    fun CashierPay(activity: Activity, json: String?) {
        lastOrder = json
        Log.i("PayUtil", "stand-in cashier, not paid: $json")
        Toast.makeText(activity, "收银台为替身（stand-in），未发生付款", Toast.LENGTH_SHORT).show()
    }
}
