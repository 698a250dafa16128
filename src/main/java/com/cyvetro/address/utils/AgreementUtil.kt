/*
 * Builds each agreement page address by appending a fixed path segment to ApiConfig.pages; none of
 * these methods reads the context it is given.
 */
package com.cyvetro.address.utils

import android.content.Context
import com.cyvetro.address.constant.ApiConfig

/** Addresses of the agreement pages. */
object AgreementUtil {

    fun getClause(context: Context): String = ApiConfig.pages + "clause"

    fun getPrivate(context: Context): String = ApiConfig.pages + "private"

    fun getVipAgreement(context: Context): String = ApiConfig.pages + "vip"

    fun getVipExchangeCode(context: Context): String = ApiConfig.pages + "exchange"
}
