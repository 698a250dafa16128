package com.cyvetro.address.utils

import android.app.Activity
import android.content.Context
import android.os.Build

object DensityUtil {

    /** True when the activity shares the screen (multi-window), so it is not under the status bar. */
    fun isSmallWindow(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            context is Activity && context.isInMultiWindowMode

    fun dip2px(context: Context, dpValue: Int): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
