package com.cyvetro.address.utils

import android.app.Activity
import android.graphics.Rect

object KeyBoardUtils {

    /** True when the soft keyboard covers more than a quarter of the window. */
    fun isSoftInputShow(activity: Activity): Boolean {
        val root = activity.window.decorView.rootView
        val height = root.height
        if (height == 0) return false
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        return height - visible.bottom > height / 4
    }
}
