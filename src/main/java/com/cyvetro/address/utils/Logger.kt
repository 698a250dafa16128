/*
 * Debug logging through android.util.Log that writes "null" in place of a null message.
 */
package com.cyvetro.address.utils

import android.util.Log

object Logger {
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
