package com.cyvetro.address.utils

import java.math.BigDecimal
import java.math.RoundingMode

object StringUtil {

    /**
     * An amount with two decimals, e.g. "30" -> "30.00", "25.0" -> "25.00". Empty or null gives
     * "0.00"; text that is not a number is returned as it is.
     */
    fun ifMoney(s: String?): String {
        if (s.isNullOrBlank()) return "0.00"
        val amount = s.trim().toBigDecimalOrNull() ?: return s
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
