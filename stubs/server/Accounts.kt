// Stand-in for the app's server: accounts (SMS codes, sign-in, users, tokens, contacts), kept in memory.
package com.cyvetro.address.stub.server

import org.json.JSONArray
import org.json.JSONObject
import java.util.Random
import java.util.UUID

internal class Accounts {
    class User(val id: Int, val mobile: String) {
        var name = "用户" + mobile.takeLast(4)
        var loginNum = 0
        var tourist = false
        var channel = ""
        /** Seconds; only a test's makeMember sets it. */
        var memberTime: Long? = null
        val contacts = ArrayList<Contact>()
    }

    class Contact(val id: Int, var name: String, var phone: String, var note: String)

    private class Sms(val mobile: String, val code: String) {
        var used = false
    }

    private val random = Random()
    private val users = HashMap<String, User>()
    private val tokens = HashMap<String, User>()
    private val sms = HashMap<String, Sms>()
    private val lastCodes = HashMap<String, String>()
    private var nextUserId = 10001
    private var nextContactId = 1

    fun user(req: JSONObject): User? = tokens[req.optString("token")]

    fun makeMember(mobile: String) {
        users.getOrPut(mobile) { User(nextUserId++, mobile) }.memberTime =
            System.currentTimeMillis() / 1000 + 365L * 24 * 3600
    }

    fun lastCode(mobile: String) = lastCodes[mobile]

    /** [ValidationResponse] sends a code: the SMS gateway stand-in prints "mobile code". */
    fun validation(req: JSONObject): JSONObject {
        val mobile = req.optString("mobile")
        if (!isMobile(mobile)) return JSONObject().put("status", 0)
        val code = (100000 + random.nextInt(900000)).toString()
        val msgId = UUID.randomUUID().toString().replace("-", "")
        sms[msgId] = Sms(mobile, code)
        lastCodes[mobile] = code
        println("$mobile $code")
        return JSONObject().put("msg_id", msgId)
    }

    /** [LoginResponse] by mobile + code + msg_id, or by token (one-tap): 1 ok, -2 wrong code, -1 bad msg_id. */
    fun login(req: JSONObject): JSONObject {
        val user = if (req.has("mobile")) {
            val s = sms[req.optString("msg_id")]
            if (s == null || s.used || s.mobile != req.optString("mobile")) return status(-1)
            if (s.code != req.optString("code")) return status(-2)
            s.used = true
            users.getOrPut(s.mobile) { User(nextUserId++, s.mobile) }
        } else {
            user(req) ?: return status(0)
        }
        user.loginNum++
        user.channel = req.optString("channel")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return status(1).put("token", token).put("channel", user.channel)
    }

    /** [UserDetailBean] member_time stays absent and member_type "1" (non-member) unless a test made a member. */
    fun detail(req: JSONObject): JSONObject {
        val u = user(req) ?: return JSONObject()
        val data = JSONObject().put("id", u.id.toString()).put("name", u.name).put("mobile", u.mobile)
            .put("login_num", u.loginNum.toString()).put("is_tourist", if (u.tourist) "1" else "0")
            .put("member_type", if (u.memberTime == null) "1" else "2")
        u.memberTime?.let { data.put("member_time", it.toString()) }
        return JSONObject().put("data", data)
    }

    /** [UserEdit] stores the new name. */
    fun edit(req: JSONObject): JSONObject {
        val u = user(req) ?: return result(0, "请先登录")
        val name = req.optString("name").trim()
        if (name.isEmpty()) return result(0, "请输入名称")
        u.name = name
        return result(1, "修改成功")
    }

    /** [UserEdit] deletes the token's account; its tokens stop working. */
    fun logout(req: JSONObject): JSONObject {
        val u = user(req) ?: return result(0, "请先登录")
        users.remove(u.mobile)
        tokens.values.removeAll { it === u }
        return result(1, "注销成功")
    }

    /** [UserEdit] marks the user a tourist. */
    fun tourist(req: JSONObject): JSONObject {
        val u = user(req) ?: return result(0, "请先登录")
        u.tourist = req.optInt("is_tourist", 1) == 1
        return result(1, "操作成功")
    }

    /** [UserEdit] always refuses: no exchange code is ever valid here. */
    fun exchange(req: JSONObject): JSONObject =
        if (user(req) == null) result(0, "请先登录") else result(0, "兑换码无效")

    /** [UploadVideoResponse] adds a contact, or changes the one with "id". */
    fun saveContact(req: JSONObject, update: Boolean): JSONObject {
        val u = user(req) ?: return status(0)
        val name = req.optString("name").trim()
        val phone = req.optString("phone").trim()
        if (name.isEmpty() || !isMobile(phone)) return status(0)
        val note = req.optString("note")
        if (update) {
            val c = u.contacts.find { it.id == req.optInt("id", -1) } ?: return status(0)
            c.name = name
            c.phone = phone
            c.note = note
        } else {
            u.contacts.add(Contact(nextContactId++, name, phone, note))
        }
        return status(1)
    }

    /** [IndexBean] the user's contacts. */
    fun contacts(req: JSONObject): JSONObject {
        val u = user(req) ?: return JSONObject()
        val list = JSONArray()
        u.contacts.forEach {
            list.put(JSONObject().put("id", it.id).put("name", it.name).put("phone", it.phone).put("note", it.note))
        }
        return JSONObject().put("data", list)
    }

    /** [MobileBean] home region from the first 7 digits. */
    fun mobile(req: JSONObject): JSONObject {
        val mobile = req.optString("mobile")
        val region = if (isMobile(mobile)) StandInServer.prefixes.optJSONObject(mobile.take(7)) else null
        if (user(req) == null || region == null) return status(0)
        return status(1).put("data", JSONObject().put("prov", region.getString("prov")).put("city", region.getString("city")))
    }

    private fun isMobile(s: String) = Regex("1\\d{10}").matches(s)

    private fun status(s: Int) = JSONObject().put("status", s)

    private fun result(s: Int, msg: String) = status(s).put("result", msg)
}
