/*
 * Handles a tap on confirm: it closes the popup, restores the background alpha, and requests
 * config for the type chosen earlier through the shared IntRef.
 */
package com.cyvetro.address.ui.activity

import android.widget.Button
import com.cyvetro.address.ui.view.CustomPopWindow
import kotlin.jvm.internal.Ref

class VipActivityPopConfirm(
    val popWindow: CustomPopWindow,
    val vipActivity: VipActivity,
    val payType: Ref.IntRef
): (Button) -> Unit{
    override fun invoke(it: Button) {
        popWindow.dissmiss()
        vipActivity.bgAlpha(1f)
        // The values 1 and 2 are written by the Wx and Ali select handlers. Each one reads the
        // first channel entry, so channel must not be empty.
        when(payType.element){
            1->{
                vipActivity.requestConfig(payType.element, vipActivity.vipDataBean.channel[0].pay_wx)
            }
            2->{
                vipActivity.requestConfig(payType.element, vipActivity.vipDataBean.channel[0].pay_ali)
            }
            else->{
                vipActivity.showToastFailure(vipActivity,"已暂停支付业务")
            }
        }
    }
}
