/*
 * Reacts to the notice dialog's cancel button: members, or state -1, go to intentStrategy with the
 * selected list entry's remark, and everyone else gets the centred popup over a half-dimmed
 * screen.
 */
package com.cyvetro.address.ui.activity

import android.view.Gravity
import com.cyvetro.address.ui.view.NoticeDialog

internal class BrandActivityOnCancelClickListener constructor(private val activity: BrandActivity) :
    NoticeDialog.OnClickCancelListener {
    override fun onCancelClick() {
        if (activity.isMember || activity.state == -1) {
            // num must be a valid index into mList, or this lookup throws.
            activity.mList[activity.num].let {
                activity.intentStrategy(it.remark)
            }
        } else {
            activity.mPopupWindow.showAtLocation(activity.popview, Gravity.CENTER, 0, 0)
            activity.bgAlpha(0.5f)
        }
    }

}
