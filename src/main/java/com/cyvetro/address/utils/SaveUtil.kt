package com.cyvetro.address.utils

import android.content.Context
import android.content.SharedPreferences
import com.cyvetro.address.base.BaseApplication

/**
 * The app's saved session and counters, kept in the SharedPreferences file "save_util".
 */
object SaveUtil {

    private const val NAME = "save_util"
    private const val KEY_TOKEN = "token"
    private const val KEY_MAX_SIZE = "max_size"
    private const val KEY_PRIVATE_NUM = "private_num"
    private const val KEY_MEMBER = "member"

    private val sp: SharedPreferences
        get() = BaseApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The signed-in user's token, or null when signed out. */
    val token: String?
        @JvmName("tokenValue") get() = sp.getString(KEY_TOKEN, null)

    fun getToken(): String? = token

    /** Stores the token; null signs out. */
    fun setToken(token: String?) {
        if (token == null) {
            sp.edit().remove(KEY_TOKEN).apply()
        } else {
            sp.edit().putString(KEY_TOKEN, token).apply()
        }
    }

    /** The screen height in pixels. */
    fun setMaxSize(size: Int) {
        sp.edit().putInt(KEY_MAX_SIZE, size).apply()
    }

    /** How many starts have been counted; 1 before any. */
    fun getPrivateNum(): Int = sp.getInt(KEY_PRIVATE_NUM, 1)

    /** Counts one more start. */
    fun setPrivateNum() {
        sp.edit().putInt(KEY_PRIVATE_NUM, getPrivateNum() + 1).apply()
    }

    /** The user's member_type from the server. */
    fun setMember(memberType: Int) {
        sp.edit().putInt(KEY_MEMBER, memberType).apply()
    }
}
