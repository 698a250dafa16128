/*
 * A lazily created, process-wide reader of one private preferences file. getInstance uses
 * double-checked locking on a volatile field, so only the first caller's application context is
 * kept. getData picks the typed SharedPreferences getter from the runtime type of the default
 * value.
 */
package com.cyvetro.address.utils

import android.content.Context
import android.content.SharedPreferences

object MySharedPreferences {

    /** Typed reads from the SharedPreferences file "shared_data". */
    class SharedPreferencesUtil private constructor(context: Context) {

        private val sp: SharedPreferences =
            context.applicationContext.getSharedPreferences("shared_data", Context.MODE_PRIVATE)

        companion object {
            @Volatile
            private var util: SharedPreferencesUtil? = null

            @JvmStatic
            fun getInstance(context: Context): SharedPreferencesUtil =
                util ?: synchronized(this) {
                    // Checks again inside the lock, so two threads that both passed the first null
                    // check still build only one instance.
                    util ?: SharedPreferencesUtil(context).also { util = it }
                }
        }

        /** The stored value of [defValue]'s type under [key], or [defValue]. */
        fun getData(key: String, defValue: Any): Any = when (defValue) {
            is Boolean -> sp.getBoolean(key, defValue)
            is Int -> sp.getInt(key, defValue)
            is Long -> sp.getLong(key, defValue)
            is Float -> sp.getFloat(key, defValue)
            is String -> sp.getString(key, defValue) ?: defValue
            else -> throw IllegalArgumentException("unsupported type: ${defValue.javaClass}")
        }
    }
}
