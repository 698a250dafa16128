package com.cyvetro.address.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetro.address.R
import com.cyvetro.address.utils.StringUtil
import kotlin.jvm.internal.Ref

internal class BrandActivityAliPaySelectAction constructor(
    private val contentView: View,
    private val activity: BrandActivity,
    private val payType: Ref.IntRef,
) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        // Alipay is set selected and WeChat cleared, so a second tap keeps the same choice.
        contentView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
        contentView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false
        contentView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
        // Alipay price is the base amount minus the first channel's discount
        val price = activity.mMoney.toDouble() -
                activity.vipDataBean.channel!![0]!!.discount.toDouble()

        // Example: mMoney "99" with discount "10" gives 89.0 before ifMoney formatting. The !!
        // calls throw when channel or its first entry is null.
        contentView.findViewById<Button>(R.id.op_button).text =
            "支付宝支付：${StringUtil.ifMoney(price.toString())}元"
        contentView.findViewById<TextView>(R.id.op_price).text =
            StringUtil.ifMoney(price.toString())
        // Records the Alipay choice in the shared IntRef.
        payType.element = 2
    }

}
