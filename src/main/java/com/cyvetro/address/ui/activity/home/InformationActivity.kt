/*
 * Account settings screen that reloads the signed-in user's profile on every resume and offers
 * renaming, agreement and support pages, logout and account deletion. start() posts the saved
 * token, fills the avatar, ID, name, phone and membership views, and caches the numeric id in
 * userId, which requestLogout later sends. Logout works only on the device: it clears the token
 * and resets the views. Deletion clears local state only when the server replies with status 1.
 * Every request body is logged through withoutToken, so the token itself stays out of the log.
 */
package com.cyvetro.address.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.bumptech.glide.Glide
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.base.BaseApplication
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.bean.UserEdit
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.CustomerServiceActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.ui.view.ActionConfirmEditTextDialog
import com.cyvetro.address.utils.DateUtil
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.isNotNull
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog
import kotlinx.android.synthetic.main.activity_information.*

import org.json.JSONObject

class InformationActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_information
    }

    override fun initData() {
    }

    /**
     * Stays 0 until a profile response arrives, so a deletion confirmed before start() succeeds
     * posts id 0.
     */
    private var userId: Int = 0

    override fun initView() {
        // The dialog hands its EditText back on confirm, and the rename request is sent from that
        // callback.
        click(setName) {
            ActionConfirmEditTextDialog(this).setContentHint("请输入新的用户名称").setConfirmText("确定")
                .setCancelText("取消")
                .setOnClickListener(object : ActionConfirmEditTextDialog.OnClickListener {

                    override fun onClick(etContent: EditText) {
                        val name = etContent.text.toString().trim()
                        // Because the text is trimmed first, input such as "   " becomes empty and
                        // shows the prompt toast instead of sending a request.
                        if (name.length > 0) {
                            editName(name)
                        } else {
                            showToastFailure(this@InformationActivity, "请输入名称")
                        }
                    }

                }).show()
        }

        /* 隐私政策 */
        click(privacy) {
            startActivity(Intent(this, PrivateActivity::class.java))
        }

        /* 用户协议 */
        click(findViewById<View>(R.id.user)) {
            startActivity(Intent(this, ClauseActivity::class.java))
        }

        /* 客服中心 */
        click(customer) {
            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }

        /* 注销账户 */
        click(cancellation) {
            // The confirmation dialog appears only while a token is saved; with no token this
            // click does nothing.
            if (SaveUtil.getToken() != null) {
                MMAlertDialog.showDialog(this, "提示", "是否要注销当前账号？", "取消", "确定", false, { dialog, which ->
                    dialog.dismiss()
                }, { dialog, which ->
                    requestLogout()// 注销账户
                    dialog.dismiss()
                })
            }
        }

        /* 退出当前登录 */
        click(out) {
            if (SaveUtil.getToken() != null) {
                MMAlertDialog.showDialog(this, "提示", "是否要退出当前账号？", "取消", "退出", false, { dialog, which ->
                    dialog.dismiss()
                }, { dialog, which ->
                    SaveUtil.setToken(null)
                    // After the token is cleared, the avatar and text are reset to placeholders.
                    // LoginActivity starts with FLAG_ACTIVITY_CLEAR_TOP, which removes activities
                    // above an existing login screen in the task, and this screen then finishes.
                    Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(head_view)
                    tvName?.text = "昵称：暂未登录"
                    tvTime?.text = "会员有效期：暂无开通会员"
                    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    finish()
                    dialog.dismiss()
                })
            }
        }

        /* 返回 */
        click(toolbar_back) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the profile after returning from login or from any other screen
        // this one opens.
        start()
    }

    /* 日志用的请求副本，不含 token */
    private fun withoutToken(json: JSONObject): JSONObject {
        // Round-tripping through a string gives a separate object, so removing "token" leaves the
        // original, which is still sent, unchanged.
        val copy = JSONObject(json.toString())
        copy.remove("token")
        return copy
    }

    /* 注销账户 */
    private fun requestLogout() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("id", userId)
        Logger.d("test", "注销账户 json:" + withoutToken(jsonObject))
        // The body carries the token and the cached userId, and the reply is read as a UserEdit
        // whose status decides the outcome.
        OkHttpUtils.getInstance().postJson(ApiConfig.getRequestLogout(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "注销账户 data:" + data)
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                // Only status 1 counts as success; any other status is ignored without feedback,
                // and the user stays signed in on this screen.
                when (userEdit.status) {
                    1 -> {
                        startActivity(Intent(this@InformationActivity, LoginActivity::class.java))
                        SaveUtil.setToken(null)
                        Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(head_view)
                        tvName?.text = "昵称：暂未登录"
                        // This membership text differs from the one set by the logout button, so
                        // the two paths leave different placeholders.
                        tvTime?.text = "升级VIP，享受更多专属特权"
                        finish()
                    }
                    else -> {
                    }
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "注销账户 meg:" + meg)
            }

        })
    }

    /* 修改用户名称 */
    private fun editName(content: String) {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("name", content)
        // Android's JSONObject.put with a null value removes the mapping, so the body holds only
        // token and name.
        jsonObject.put("avatar", null)
        Logger.d("test", "用户详情 json:" + withoutToken(jsonObject))
        OkHttpUtils.getInstance().postJson(ApiConfig.getRequestUserEdit(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:" + data)
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                when (userEdit.status) {
                    1 -> {
                        // The new name is shown only if a token is still saved when the reply
                        // arrives, so a late reply after logout cannot overwrite the placeholder.
                        if (SaveUtil.getToken().isNotNull()) {
                            tvName?.text = content
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:" + meg)
            }

        })
    }

    override fun start() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        Logger.d("test", "用户详情 json:" + withoutToken(jsonObject))
        OkHttpUtils.getInstance().postJson(ApiConfig.getRequestUserDetail(), jsonObject.toString(), object : OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:" + data)
                val userDetailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                // A response without a data object returns early, leaving the views and userId as
                // they were.
                if (userDetailBean.data == null) return
                Glide.with(BaseApplication.mContext).load(userDetailBean.data.avatar).into(head_view)
                tvID?.text = "用户ID：" + userDetailBean.data.id
                tvName?.text = userDetailBean.data.name
                tvPhone.text = userDetailBean.data.mobile
                // Converted to Int here because requestLogout sends it as the id field.
                userId = userDetailBean.data.id.toInt()
                if (userDetailBean.data.member_time != null) {
                    // member_time is treated as seconds and multiplied by 1000L before formatting,
                    // for example 60 becomes 60000. The Long multiplier keeps the product from
                    // overflowing Int.
                    tvTime?.text = "会员有效期：" + DateUtil.TimeYMDHM((userDetailBean.data.member_time.toInt() * 1000L).toString())
                }
            }

            // Failures are only logged, so the screen keeps whatever it showed before.
            override fun onError(meg: String?) {
                Logger.d("test", "用户详情 meg:" + meg)
            }

        })
    }
}
