package com.cyvetro.address.utils

import android.content.Context
import android.content.pm.PackageManager
import com.cyvetro.address.base.BaseApplication

object APKVersionCodeUtils {

    /** The channel name: the manifest's UMENG_CHANNEL meta-data, or "" when missing. */
    fun getFlavor(): String {
        val context = BaseApplication.mContext
        return try {
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("UMENG_CHANNEL") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** The app's versionName, or "" when it cannot be read. */
    fun getVerName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
