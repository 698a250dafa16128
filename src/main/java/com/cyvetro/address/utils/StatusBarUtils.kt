/*
 * Status bar helpers that change the activity window's flags or decor system-UI bits. Both setters
 * OR their bits into the existing visibility value, so calling one keeps the bits the other set.
 */
package com.cyvetro.address.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /** Dark status bar text and icons (API 23+). */
    @Suppress("DEPRECATION")
    fun setWindowStatusBarTitleColor(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /** A transparent status bar with the layout drawn under it. */
    @Suppress("DEPRECATION")
    fun setWindowStatusTransparent(activity: Activity) {
        val window = activity.window
        // A translucent-status flag would override statusBarColor, so it is cleared first. Drawing
        // system bar backgrounds is what lets the transparent color set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** The system status bar height in pixels, or 0 when unknown. */
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework's own dimension by name; an id of 0 means no such resource
        // exists.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
