/*
 * Closes the pay popup and restores full background alpha, undoing the 0.5 dim set when it was
 * shown.
 */
package com.cyvetro.address.ui.activity

import android.widget.LinearLayout
import com.cyvetro.address.ui.view.CustomPopWindow

internal class BrandActivityPopDismissAction constructor(
    private val popWindow: CustomPopWindow,
    private val activity: BrandActivity
) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        popWindow.dissmiss()
        activity.bgAlpha(1f)
    }

}
