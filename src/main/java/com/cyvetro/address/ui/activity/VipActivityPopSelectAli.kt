/*
 * Handles a tap on the Alipay row. It marks that row selected, makes the original-price line
 * visible, and writes the discounted price into the button and price views. It then stores 2 in
 * the shared payType, which the confirm handler reads.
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

class VipActivityPopSelectAli(
    val contentView: View,
    val vipActivity: VipActivity,
    val payType: Ref.IntRef
): (LinearLayout) -> Unit{
    override fun invoke(it: LinearLayout) {
        // Alipay is set selected and WeChat cleared, so a second tap keeps the same choice.
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false

        //显示优惠信息
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE

        val price = vipActivity.mMoney.toDouble() - vipActivity.vipDataBean.channel[0].discount.toDouble()
        contentView.findViewById<Button>(R.id.op_button).text= "支付宝支付：" + StringUtil.ifMoney(price.toString())+"元"
        contentView.findViewById<TextView>(R.id.op_price).text= StringUtil.ifMoney(price.toString())
        payType.element = 2
    }
}
