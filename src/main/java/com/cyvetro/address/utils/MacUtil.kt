package com.cyvetro.address.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID

/**
 * Device values for the pay request. Android denies most of them to apps now; each falls back to
 * "" (or, for the pseudo id, a value built from Build fields).
 */
object MacUtil {

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String = try {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        @Suppress("DEPRECATION")
        tm?.deviceId ?: ""
    } catch (e: Throwable) {
        ""
    }

    /** The wlan0 hardware address as "aa:bb:..", or "" when hidden. */
    fun getMac(context: Context): String = try {
        val bytes = NetworkInterface.getByName("wlan0")?.hardwareAddress
        bytes?.joinToString(":") { String.format("%02x", it) } ?: ""
    } catch (e: Throwable) {
        ""
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getSerialNumber(): String = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else {
            @Suppress("DEPRECATION")
            Build.SERIAL
        }
    } catch (e: Throwable) {
        ""
    }

    /** A stable id built from Build fields (the same on devices of one model and build). */
    fun getUniquePsuedoID(): String {
        val fields = listOf(
            Build.BOARD, Build.BRAND, Build.DEVICE, Build.MANUFACTURER,
            Build.MODEL, Build.PRODUCT, Build.HARDWARE
        ).joinToString("/")
        return UUID.nameUUIDFromBytes(fields.toByteArray()).toString()
    }

    /** The first non-loopback IPv4 address, or "". */
    fun getlocalIp(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
            ?.hostAddress ?: ""
    } catch (e: Throwable) {
        ""
    }
}
