/*
 * Exposes the Application as a static Context from onCreate on; reading mContext before then
 * throws, since it is lateinit.
 */
package com.cyvetro.address.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

class BaseApplication : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }
}
