/*
 * Handles the popup's pay button: it closes the popup, resets the BrandActivity background alpha
 * to 1, then requests payment config for the channel chosen by payType.
 */
package com.cyvetro.address.ui.activity

import android.widget.Button
import com.cyvetro.address.ui.view.CustomPopWindow
import kotlin.jvm.internal.Ref

class PayButtonClick
    (
    private val popWindow: CustomPopWindow,
    private val brandActivity: BrandActivity,
    private val payType: Ref.IntRef
) : Function1<Button, Unit> {
    override fun invoke(button: Button) {
        popWindow.dissmiss()
        brandActivity.bgAlpha(1f)
        // Because payType is an IntRef, the value current at click time is used; 1 and 2 read the
        // first channel entry.
        when (payType.element) {
            1 -> {//微信支付
                brandActivity.requestConfig(payType.element, brandActivity.vipDataBean.channel[0].pay_wx)
            }
            2 -> {//支付宝支付
                brandActivity.requestConfig(payType.element, brandActivity.vipDataBean.channel[0].pay_ali)
            }

            else -> {
                brandActivity.showToastFailure(brandActivity, "已暂停支付业务")
            }
        }
    }
}
