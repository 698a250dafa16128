package com.cyvetro.address.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm" in local time; "" when not a number. */
    fun TimeYMDHM(millis: String?): String {
        val time = millis?.trim()?.toLongOrNull() ?: return ""
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }
}
