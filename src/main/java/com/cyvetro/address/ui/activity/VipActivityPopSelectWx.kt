/*
 * Handles a tap on the WeChat row. It selects that row, clears Alipay, shows the undiscounted
 * mMoney on the button and price views, hides the original-price line, and stores 1 in the shared
 * payType.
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

class VipActivityPopSelectWx(
    val contentView: View,
    val vipActivity: VipActivity,
    val payType: Ref.IntRef
): (LinearLayout) -> Unit{
    override fun invoke(it: LinearLayout) {
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
        contentView.findViewById<Button>(R.id.op_button).text= "微信支付：" + StringUtil.ifMoney(vipActivity.mMoney)+"元"
        contentView.findViewById<TextView>(R.id.op_price).text= StringUtil.ifMoney(vipActivity.mMoney)
        // This text is filled in even though the line is hidden next. After a WeChat tap, the Ali
        // handler only makes the line visible, so this full price then shows beside the discounted
        // one.
        contentView.findViewById<TextView>(R.id.op_original_price).text= "¥"+StringUtil.ifMoney(vipActivity.mMoney)
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        payType.element = 1
    }
}
