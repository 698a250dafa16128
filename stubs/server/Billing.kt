// Stand-in for the app's server: plans, channel and pay settings, and orders. Billing stand-in:
// orders are created and never paid; nothing here makes a member.
package com.cyvetro.address.stub.server

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

internal class Billing(private val accounts: Accounts) {
    class Order(val no: String, val goods: String, val amount: String)

    val orders = LinkedHashMap<String, Order>()
    private var seq = 0
    private val settings get() = StandInServer.settings

    private fun channelOf(code: String): JSONObject? = settings.getJSONObject("channels").optJSONObject(code)

    private fun pick(from: JSONObject, vararg keys: String) =
        JSONObject().also { to -> keys.forEach { to.put(it, from.get(it)) } }

    /** [ChannelBean] that channel code's status, statusNum and pay_status. */
    fun channel(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        val c = channelOf(req.optString("code")) ?: return JSONObject()
        return JSONObject().put("data", JSONArray().put(pick(c, "status", "statusNum", "pay_status")))
    }

    /** [payBean] the channel's pay_version (2: pay-method popup). */
    fun payVersion(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        val c = channelOf(req.optString("channel")) ?: return JSONObject()
        return JSONObject().put("data", pick(c, "pay_version"))
    }

    /** [PayDataBean] the channel's discount and pay methods. */
    fun vipData(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        val c = channelOf(req.optString("code")) ?: return JSONObject()
        return JSONObject().put("channel", JSONArray().put(pick(c, "discount", "is_pay_wx", "is_pay_ali", "pay_wx", "pay_ali")))
    }

    /** [VipListResponse] the plans, avg_other = money per day. */
    fun vipList(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        val list = JSONArray()
        for (i in 0 until StandInServer.plans.length()) {
            val p = StandInServer.plans.getJSONObject(i)
            val avg = p.getString("money").toDouble() / p.getInt("day_time")
            list.put(JSONObject(p.toString()).put("avg_other", money(avg)))
        }
        return JSONObject().put("data", list)
    }

    /** [VipSetBean] the VIP screen's layout settings. */
    fun vipSet(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        return JSONObject().put("data", JSONObject().put("data", settings.getJSONObject("vip_set")))
    }

    /** [ConfigBean] (flat) the merchant config of that type. */
    fun config(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        return settings.getJSONObject("configs").optJSONObject(req.optString("type")) ?: JSONObject()
    }

    /** [PayType] the enabled merchant codes. */
    fun payType(req: JSONObject): JSONObject {
        accounts.user(req) ?: return JSONObject()
        val codes = settings.getJSONArray("pay_types")
        val list = JSONArray()
        for (i in 0 until codes.length()) list.put(JSONObject().put("code", codes.getString(i)))
        return JSONObject().put("data", list)
    }

    /** [PayItem] a new unpaid order for the plan; its code_url/redirectUrl is the order's page. */
    fun payItem(req: JSONObject): JSONObject {
        val user = accounts.user(req) ?: return JSONObject()
        val order = newOrder(user, req.optInt("level_id")) ?: return JSONObject()
        val now = Date()
        val time = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val page = StandInServer.pageUrl("order/${order.no}")
        val ip = req.optString("ip")
        val data = JSONObject()
            .put("version", "10").put("mer_no", "standin").put("mer_key", "standin")
            .put("mer_order_no", order.no).put("create_time", time.format(now))
            .put("expire_time", time.format(Date(now.time + 30 * 60 * 1000)))
            .put("order_amt", order.amount).put("notify_url", page).put("return_url", page)
            .put("create_ip", ip).put("goods_name", order.goods).put("store_id", "000000")
            .put("product_code", "standin").put("clear_cycle", "0").put("pay_extra", "{}").put("sign", "unsigned")
            .put("appid_source", "gh_standin0003").put("body", order.goods).put("member_ip", ip)
            .put("merchant_id", "standin").put("order_no", order.no).put("seller_email", settings.getString("service_email"))
            .put("store_name", "cyvetro").put("store_phone", "").put("terminal_info", req.optString("terminal_info"))
            .put("terminal_type", "mobile").put("title", order.goods).put("total_fee", order.amount)
            .put("transtime", time.format(now)).put("code_url", page).put("redirectUrl", page)
        return JSONObject().put("data", data)
    }

    /** pay_type 1: [WeChatBean] PayReq fields; else [OrderResponse] the order string for PayTask. */
    fun order(req: JSONObject): JSONObject {
        val user = accounts.user(req) ?: return JSONObject()
        val order = newOrder(user, req.optInt("level_id")) ?: return JSONObject()
        val page = StandInServer.pageUrl("order/${order.no}")
        if (req.optInt("pay_type") == 1) {
            val appId = settings.getJSONObject("configs").optJSONObject(req.optString("merchant_type"))
                ?.optString("wx_app_id") ?: ""
            return JSONObject().put("data", JSONObject().put("appId", appId).put("partnerId", "standin")
                .put("prepayId", order.no).put("nonceStr", UUID.randomUUID().toString().replace("-", ""))
                .put("timeStamp", (System.currentTimeMillis() / 1000).toString())
                .put("packageValue", "Sign=WXPay").put("sign", "unsigned"))
        }
        // Alipay's PayTask expects an order string that the merchant's server has signed with its
        // private key. This string carries the literal "sign=unsigned" and no real signature, so
        // no payment is completed through it.
        return JSONObject().put("data", "out_trade_no=${order.no}&total_amount=${order.amount}" +
            "&subject=${order.goods}&notify_url=$page&sign=unsigned")
    }

    /** Plan price less the user's channel discount; null for an unknown plan. */
    private fun newOrder(user: Accounts.User, planId: Int): Order? {
        var plan: JSONObject? = null
        for (i in 0 until StandInServer.plans.length()) {
            if (StandInServer.plans.getJSONObject(i).getInt("id") == planId) plan = StandInServer.plans.getJSONObject(i)
        }
        if (plan == null) return null
        val discount = channelOf(user.channel)?.optString("discount")?.toDoubleOrNull() ?: 0.0
        val amount = money(maxOf(0.0, plan.getString("money").toDouble() - discount))
        val no = "SI" + SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) + (++seq).toString().padStart(4, '0')
        return Order(no, "${plan.getInt("day_time")}天会员", amount).also { orders[no] = it }
    }

    private fun money(d: Double) = String.format(Locale.US, "%.2f", d)
}
