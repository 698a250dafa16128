/*
 * Switches the pay popup to WeChat: selects its icon and clears Alipay's, shows the full mMoney
 * amount on the button and price, and stores payType 1 for the order callbacks.
 */
package com.cyvetro.address.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetro.address.R
import com.cyvetro.address.utils.StringUtil
import kotlin.jvm.internal.Ref

internal class BrandActivityWeChatSelectAction constructor(
    private val contentView: View,
    private val activity: BrandActivity,
    private val payType: Ref.IntRef
) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
        // Unlike the Alipay action, no channel discount is subtracted, so the button shows mMoney
        // unchanged.
        contentView.findViewById<Button>(R.id.op_button).text =
            "微信支付：${StringUtil.ifMoney(activity.mMoney)}元"
        contentView.findViewById<TextView>(R.id.op_price).text =
            StringUtil.ifMoney(activity.mMoney)
        // The Alipay action only makes this view visible without setting its text, so it then
        // shows the last text written here.
        contentView.findViewById<TextView>(R.id.op_original_price).text =
            "¥${StringUtil.ifMoney(activity.mMoney)}"
        // Hidden because the WeChat price already equals the original amount.
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        // payType 1 is the value the pay callbacks route to WeChat.
        payType.element = 1
    }

}
