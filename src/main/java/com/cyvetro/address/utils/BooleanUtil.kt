package com.cyvetro.address.utils

object BooleanUtil {

    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** A mainland China mobile number: 11 digits, 1 then 3-9. */
    fun isPhone(s: String?): Boolean = s != null && PHONE.matches(s)
}
