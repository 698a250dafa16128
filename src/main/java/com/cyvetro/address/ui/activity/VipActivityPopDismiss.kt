/*
 * Closes the popup and sets the activity's background alpha back to 1f, with no request and no
 * change to the payment choice.
 */
package com.cyvetro.address.ui.activity

import android.widget.LinearLayout
import com.cyvetro.address.ui.view.CustomPopWindow

class VipActivityPopDismiss(
    val popWindow: CustomPopWindow,
    val vipActivity: VipActivity): (LinearLayout) -> Unit{
    override fun invoke(it: LinearLayout) {
        popWindow.dissmiss()
        vipActivity.bgAlpha(1f)
    }
}
