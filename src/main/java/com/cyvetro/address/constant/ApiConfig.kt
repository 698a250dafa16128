/*
 * Computes every endpoint once, when the object is first touched, by appending a fixed relative
 * path to BASE_URL. Since the values are fixed at that moment, the system property must be set
 * before the first access; later changes are ignored. @JvmField makes every property a static
 * field for Java callers.
 */
package com.cyvetro.address.constant

/**
 * Every server address, built on one base address. The base is a setting: the system property
 * "cyvetro.api" (default: this machine, where the server stand-in in stubs/ listens).
 */
object ApiConfig {
    /**
     * The base must end with a slash because the paths are appended without one; a base of "host/"
     * gives "host/api/news", while "host" would give "hostapi/news".
     */
    @JvmField
    val BASE_URL: String = System.getProperty("cyvetro.api", "http://localhost:8686/")

    @JvmField val requestValidation = BASE_URL + "api/validation"
    @JvmField val requestLoginValidation = BASE_URL + "api/login"
    @JvmField val requestUserDetail = BASE_URL + "api/user/detail"
    @JvmField val requestUser = BASE_URL + "api/user"
    @JvmField val requestUserEdit = BASE_URL + "api/user/edit"
    @JvmField val requestLogout = BASE_URL + "api/user/logout"
    @JvmField val requestTourist = BASE_URL + "api/user/tourist"
    @JvmField val requestExchange = BASE_URL + "api/exchange"
    @JvmField val requestChannel = BASE_URL + "api/channel"
    @JvmField val payVersion = BASE_URL + "api/pay/version"
    @JvmField val requestVipData = BASE_URL + "api/vip/data"
    @JvmField val requestVipList = BASE_URL + "api/vip/list"
    @JvmField val requestVipSet = BASE_URL + "api/vip/set"
    @JvmField val requestConfig = BASE_URL + "api/config"
    @JvmField val requestPayType = BASE_URL + "api/pay/type"
    @JvmField val requestPayItem = BASE_URL + "api/pay/item"
    @JvmField val requestOrder = BASE_URL + "api/order"
    @JvmField val requestMobile = BASE_URL + "api/mobile"
    @JvmField val requestMobileType = BASE_URL + "api/mobile/type"
    @JvmField val requestService = BASE_URL + "api/service"
    @JvmField val emergencyAdd = BASE_URL + "api/emergency/add"
    @JvmField val emergencyUpdate = BASE_URL + "api/emergency/update"
    @JvmField val emergencyList = BASE_URL + "api/emergency/list"
    @JvmField val requestNews = BASE_URL + "api/news"
    /** Plain HTML pages: agreements (page/clause, page/private, page/vip, page/exchange). */
    @JvmField val pages = BASE_URL + "page/"

    /**
     * These return the same strings as the fields, for callers that use a method.
     */
    fun getRequestLogout() = requestLogout
    fun getRequestUserEdit() = requestUserEdit
    fun getRequestUserDetail() = requestUserDetail
}
