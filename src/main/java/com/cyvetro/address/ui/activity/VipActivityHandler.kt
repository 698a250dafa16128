/*
 * A Handler whose handleMessage is empty, so messages sent to it do nothing.
 */
package com.cyvetro.address.ui.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@Suppress("DEPRECATION")
class VipActivityHandler : Handler(){
    @SuppressLint("HandlerLeak")
    override fun handleMessage(msg: Message) {
    }
}
