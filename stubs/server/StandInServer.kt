// Stand-in for the app's server (shared/BACKEND.md): one HTTP server on this machine that answers
// every ApiConfig endpoint and page from in-memory state and the data files in stubs/server/data/.
package com.cyvetro.address.stub.server

import com.cyvetro.address.constant.ApiConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object StandInServer {
    private var http: HttpServer? = null
    private var base: String = ApiConfig.BASE_URL

    /** data/settings.json, mutable: tests may change e.g. channels.cyvetro.pay_status / pay_version; reset() reloads it. */
    lateinit var settings: JSONObject
        private set
    internal lateinit var plans: JSONArray
    private lateinit var brands: JSONObject
    private lateinit var news: JSONArray
    internal lateinit var prefixes: JSONObject
    internal lateinit var accounts: Accounts
    internal lateinit var billing: Billing

    init {
        reset()
    }

    /** Listens on 127.0.0.1 at [port], by default the port of the base-address setting. */
    @Synchronized
    fun start(port: Int = portOf(ApiConfig.BASE_URL)): StandInServer {
        if (http != null) return this
        base = URI(ApiConfig.BASE_URL).let { URI(it.scheme, null, it.host, port, "/", null, null).toString() }
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    /** Reloads the data files and forgets every user, code, token, contact and order. */
    @Synchronized
    fun reset() {
        settings = JSONObject(read("settings.json"))
        plans = JSONArray(read("plans.json"))
        brands = JSONObject(read("brands.json"))
        news = JSONArray(read("news.json"))
        prefixes = JSONObject(read("phone_prefixes.json"))
        accounts = Accounts()
        billing = Billing(accounts)
    }

    /** The only way to make a member (no payment ever completes): a test's own call. */
    @Synchronized
    fun makeMember(mobile: String) = accounts.makeMember(mobile)

    /** The last SMS code sent to [mobile], as a person would read it off the console. */
    @Synchronized
    fun lastCode(mobile: String): String? = accounts.lastCode(mobile)

    internal fun pageUrl(path: String) = base + "page/" + path

    private fun portOf(url: String) = URI(url).port.let { if (it == -1) 80 else it }

    private fun read(name: String): String =
        StandInServer::class.java.getResourceAsStream("/data/$name")!!.use { it.readBytes().toString(Charsets.UTF_8) }

    private val api: Map<String, (JSONObject) -> JSONObject> by lazy {
        mapOf<String, (JSONObject) -> JSONObject>(
            ApiConfig.requestValidation to { accounts.validation(it) },
            ApiConfig.requestLoginValidation to { accounts.login(it) },
            ApiConfig.requestUserDetail to { accounts.detail(it) },
            ApiConfig.requestUser to { accounts.detail(it) },
            ApiConfig.requestUserEdit to { accounts.edit(it) },
            ApiConfig.requestLogout to { accounts.logout(it) },
            ApiConfig.requestTourist to { accounts.tourist(it) },
            ApiConfig.requestExchange to { accounts.exchange(it) },
            ApiConfig.emergencyAdd to { accounts.saveContact(it, false) },
            ApiConfig.emergencyUpdate to { accounts.saveContact(it, true) },
            ApiConfig.emergencyList to { accounts.contacts(it) },
            ApiConfig.requestMobile to { accounts.mobile(it) },
            ApiConfig.requestMobileType to { strategy(it) },
            ApiConfig.requestNews to { newsList() },
            ApiConfig.requestService to { service() },
            ApiConfig.requestChannel to { billing.channel(it) },
            ApiConfig.payVersion to { billing.payVersion(it) },
            ApiConfig.requestVipData to { billing.vipData(it) },
            ApiConfig.requestVipList to { billing.vipList(it) },
            ApiConfig.requestVipSet to { billing.vipSet(it) },
            ApiConfig.requestConfig to { billing.config(it) },
            ApiConfig.requestPayType to { billing.payType(it) },
            ApiConfig.requestPayItem to { billing.payItem(it) },
            ApiConfig.requestOrder to { billing.order(it) },
        ).mapKeys { URI(it.key).path }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val pagePrefix = URI(ApiConfig.pages).path
            val endpoint = api[path]
            val (code, type, text) = synchronized(this) {
                when {
                    endpoint != null -> Triple(200, "application/json", endpoint(request(ex)).toString())
                    path.startsWith(pagePrefix) -> page(path.removePrefix(pagePrefix))
                        ?.let { Triple(200, "text/html", it) } ?: Triple(404, "text/html", html("页面不存在", ""))
                    else -> Triple(404, "application/json", JSONObject().put("status", 0).toString())
                }
            }
            val bytes = text.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            e.printStackTrace()
            ex.sendResponseHeaders(500, -1)
        } finally {
            ex.close()
        }
    }

    /** Query-string fields plus the JSON body's fields. */
    private fun request(ex: HttpExchange): JSONObject {
        val req = JSONObject()
        ex.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.forEach {
            val kv = it.split("=", limit = 2)
            req.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8"))
        }
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.isNotBlank()) {
            val json = try { JSONObject(body) } catch (e: Exception) { JSONObject() }
            json.keys().forEach { req.put(it, json.get(it)) }
        }
        return req
    }

    /** [StrategyBean] the brand's guide page, for signed-in users. */
    private fun strategy(req: JSONObject): JSONObject {
        val code = req.optString("code")
        val brand = brands.optJSONObject(code)
        if (accounts.user(req) == null || brand == null) return JSONObject().put("status", 0)
        val url = pageUrl("brand/$code")
        return JSONObject().put("status", 1)
            .put("data", JSONObject().put("title", brand.getString("name")).put("url", url).put("yurl", url))
    }

    /** [NewsBean] the news items, each pointing at its page. */
    private fun newsList(): JSONObject {
        val list = JSONArray()
        for (i in 0 until news.length()) {
            val n = news.getJSONObject(i)
            list.put(JSONObject().put("image", n.getString("image")).put("title", n.getString("title"))
                .put("content", n.getString("content")).put("read", n.getString("read"))
                .put("create_time", n.getString("create_time")).put("url", pageUrl("news/${i + 1}")))
        }
        return JSONObject().put("data", list)
    }

    /** [ServiceBean] the service email. */
    private fun service() =
        JSONObject().put("data", JSONArray().put(JSONObject().put("email", settings.getString("service_email"))))

    /** page/clause|private|vip|exchange, page/brand/<code>, page/news/<n>, page/order/<no>; null when unknown. */
    private fun page(name: String): String? {
        val parts = name.split("/", limit = 2)
        val arg = parts.getOrNull(1) ?: ""
        return when (parts[0]) {
            "clause", "private", "vip", "exchange" -> if (arg.isEmpty()) read("pages/${parts[0]}.html") else null
            "brand" -> brands.optJSONObject(arg)?.let {
                val service = it.getString("service")
                html(it.getString("name") + "手机查找攻略",
                    "<ol><li>用另一部手机或电脑打开$service，登录丢失手机上的账号；</li>" +
                        "<li>选择“查找设备”，查看手机的位置；</li>" +
                        "<li>可让手机响铃，或远程锁定、清除数据；</li>" +
                        "<li>找不回时尽快联系运营商挂失号码。</li></ol>")
            }
            "news" -> arg.toIntOrNull()?.let { news.optJSONObject(it - 1) }
                ?.let { html(it.getString("title"), it.getString("body")) }
            "order" -> billing.orders[arg]?.let {
                html("订单 ${it.no}", "<p>${it.goods}</p><p>金额：¥${it.amount}</p><p>状态：未支付</p>")
            }
            else -> null
        }
    }

    private fun html(title: String, body: String) =
        "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>$title</title></head>\n<body><h3>$title</h3>\n$body\n</body></html>\n"
}
