/*
 * A small builder over StatusBarUtils. init first makes the status bar transparent with content
 * drawn beneath it, then adds the light-status-bar flag so the icons are dark.
 */
package com.cyvetro.address.utils

import android.app.Activity

/** StatusBarUtil2.with(activity).init(): a transparent status bar with dark text. */
class StatusBarUtil2 private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        fun with(activity: Activity): StatusBarUtil2 = StatusBarUtil2(activity)
    }

    fun init() {
        StatusBarUtils.setWindowStatusTransparent(activity)
        StatusBarUtils.setWindowStatusBarTitleColor(activity)
    }
}
