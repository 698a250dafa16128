/*
 * Declares a Handler subclass whose handleMessage ignores every message it receives.
 */
package com.cyvetro.address.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
internal class BrandActivityHandler : Handler() {
    override fun handleMessage(msg: Message) {
    }
}
