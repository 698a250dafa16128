package com.cyvetro.address.utils

import android.os.SystemClock
import android.view.View

/**
 * Guards against double taps: a second tap on the same view within [INTERVAL] ms is refused.
 */
class ObjectOperateLock {

    companion object {
        private const val INTERVAL = 500L
    }

    private var lastView: View? = null
    private var lastTime = 0L

    /** True when this tap may act. */
    fun doing(view: View?): Boolean {
        val now = SystemClock.uptimeMillis()
        if (view === lastView && now - lastTime < INTERVAL) return false
        lastView = view
        lastTime = now
        return true
    }
}
