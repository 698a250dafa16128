/*
 * Sends GET or POST requests through one OkHttpClient with 15-second timeouts. Both request
 * methods build a Request, report a malformed URL through fail, and otherwise hand the request to
 * enqueue. OkHttp runs enqueue's callback on a background thread, and that callback posts the
 * outcome to the main thread through mainHandler. A reply succeeds only when its status is 2xx and
 * its body parses as a JSON object; every other outcome reaches onError as a short message.
 */
package com.cyvetro.address.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * One shared HTTP client. Every reply must be a JSON object; callbacks run on the main thread.
 */
class OkHttpUtils private constructor() {

    companion object {
        @JvmField
        val instance = OkHttpUtils()

        @JvmStatic
        fun getInstance(): OkHttpUtils = instance

        private val JSON = MediaType.get("application/json; charset=utf-8")
    }

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** POSTs [jsonString] as the request body. */
    fun postJson(url: String, jsonString: String, cb: HttpCallBack) {
        // Request.Builder.url throws IllegalArgumentException for a URL that is not valid HTTP or
        // HTTPS. That exception becomes an error callback instead of a crash.
        val request = try {
            Request.Builder().url(url).post(RequestBody.create(JSON, jsonString)).build()
        } catch (e: IllegalArgumentException) {
            fail(cb, "bad url: $url")
            return
        }
        enqueue(request, cb)
    }

    /** GETs [url] with [params] as its query string. */
    fun getJson(url: String, params: Map<String, String>, cb: HttpCallBack) {
        // HttpUrl.parse returns null instead of throwing on an invalid URL, so a null builder
        // means the URL was rejected.
        val builder = HttpUrl.parse(url)?.newBuilder()
        if (builder == null) {
            fail(cb, "bad url: $url")
            return
        }
        for ((key, value) in params) {
            builder.addQueryParameter(key, value)
        }
        enqueue(Request.Builder().url(builder.build()).get().build(), cb)
    }

    private fun enqueue(request: Request, cb: HttpCallBack) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                fail(cb, e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // Reads the whole body and closes the response before the status check, so the
                // response is closed on every path that follows.
                val body = response.use { it.body()?.string() }
                if (!response.isSuccessful) {
                    fail(cb, "HTTP ${response.code()}")
                    return
                }
                val json = try {
                    // A missing body becomes "", which JSONObject rejects, so it is reported as
                    // not a JSON object.
                    JSONObject(body ?: "")
                } catch (e: JSONException) {
                    fail(cb, "not a JSON object: $body")
                    return
                }
                mainHandler.post { cb.onSuccess(json) }
            }
        })
    }

    private fun fail(cb: HttpCallBack, msg: String?) {
        mainHandler.post { cb.onError(msg) }
    }
}
