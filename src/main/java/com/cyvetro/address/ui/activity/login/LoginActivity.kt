/*
 * Drives a phone-number login screen: the user ticks the agreement box, requests an SMS code, then
 * submits the number and code to get a token. requestValidation fetches a msg_id and starts the
 * 60-second TimeCount, which relabels the send-code button. requestValidationLogin sends the
 * mobile number, the code and that msg_id. On status 1 it stores the token through SaveUtil and
 * opens HomeActivity. Lifecycle callbacks reset the countdown button on pause and resume and
 * cancel the timer on destroy. requestUserDetail, requestChannel and requestFast are further
 * token-based requests that can open HomeActivity, or VipActivity in requestUserDetail's case.
 */
package com.cyvetro.address.ui.activity.login

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.ChannelBean
import com.cyvetro.address.bean.LoginResponse
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.bean.ValidationResponse
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.VipActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.utils.APKVersionCodeUtils
import com.cyvetro.address.utils.BooleanUtil
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.StatusBarUtil2
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.isNotNull
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_login.*
import org.json.JSONObject
import java.util.HashMap

class LoginActivity : BaseActivity() {
    /**
     * Created in initData and nullable, so the lifecycle methods reach it only through safe calls.
     */
    private var time: TimeCount? = null
    /**
     * Message id returned by requestValidation and sent back with the typed code in
     * requestValidationLogin; it keeps its previous value until a code request succeeds.
     */
    private var msg_id = ""
    private var token = ""

    override fun onResume() {
        super.onResume()
        // The countdown is stopped and the finish callback puts the send-code button back to its
        // enabled "获取验证码" state each time the screen resumes.
        time?.cancel()
        time?.onFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the timer's pending callbacks from touching tvValidation after the
        // activity is gone.
        time?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // The button is reset on pause too; the countdown itself is stopped when the user returns.
        time?.onFinish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_login;
    }

    override fun initData() {
        // 60000 ms in total with one onTick every 1000 ms; onFinish restores the button when it
        // runs out.
        time = TimeCount(60000, 1000)
    }

    override fun initView() {
        StatusBarUtil2.with(this).init()
        // The agreement checkbox is modelled only by ivSelect's visibility: visible means ticked,
        // which is exactly what checkSelect reads.
        selectLayout.click {
            if (ivSelect.visibility == View.VISIBLE) {
                ivSelect.visibility = View.GONE;
            } else {
                ivSelect.visibility = View.VISIBLE;
            }
        }
        tvUserRegister.click {
            var intent = Intent(this@LoginActivity, ClauseActivity::class.java);
            startActivity(intent)
        }
        tvPrivate.click {
            var intent = Intent(this@LoginActivity, PrivateActivity::class.java);
            startActivity(intent)

        }
        tvValidation.click {
            var phoneStr = etPhone.text.toString();
            // The number is validated after trimming, and requestValidation trims it again before
            // sending it.
            if (BooleanUtil.isPhone(phoneStr.trim())) {
                //获取验证码
                requestValidation();
            } else {
                this@LoginActivity.toast("请输入正确的手机号")
            }
        }
        tvValidationLogin.click {
            // Login proceeds only with the agreement ticked; the loading indicator shown here is
            // hidden in both callbacks of requestValidationLogin.
            if (checkSelect()) {
                showLoading(this@LoginActivity)
                requestValidationLogin();
            } else {
                this@LoginActivity.toast("请勾选协议")
            }
        }
    }

    /**
     * Posts app id, trimmed mobile, trimmed code, the stored msg_id and the build flavor as
     * channel to the code-login endpoint, then maps the response status to navigation or a toast.
     */
    private fun requestValidationLogin() {
        var json = JSONObject()
        json.put("app_id", 164)
        json.put("mobile", etPhone.text.toString().trim())
        json.put("code", etValidation.text.toString().trim())
        json.put("msg_id", msg_id)
        json.put("channel", APKVersionCodeUtils.getFlavor())
        // Logs a copy rebuilt from the JSON string with code removed, so the request body itself
        // still carries the code.
        Logger.d("test", "请求验证码登录 json:" + JSONObject(json.toString()).apply { remove("code") })
        OkHttpUtils.getInstance().postJson(ApiConfig.requestLoginValidation, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "请求验证码登录 data:" + JSONObject(data.toString()).apply { remove("token") })
                var loginBean: LoginResponse = Gson().fromJson(data.toString(), LoginResponse::class.java);
                Logger.d(TAG, "onSuccess: +++++++++++" + loginBean.status)
                // Status 1 saves the token; -2, -1, -6 and -4 show the wrong-code,
                // request-a-new-code, login-failed and verification-failed toasts; any other
                // status shows nothing.
                when (loginBean.status) {
                    1 -> {
                        SaveUtil.setToken(loginBean.token)

                        // A status-1 reply without a channel keeps the user on this screen even
                        // though the token has already been stored.
                        if (loginBean.channel != null) {
                            var intent = Intent(this@LoginActivity, HomeActivity::class.java);
                            startActivity(intent)
                            finish()
                        }
                    }
                    -2 -> {
                        showToastFailure(this@LoginActivity, "验证码输入错误");
                    }
                    -1 -> {
                        showToastFailure(this@LoginActivity, "请重新获取验证码");
                    }
                    -6 -> {
                        showToastFailure(this@LoginActivity, "登录失败");
                    }
                    -4 -> {
                        showToastFailure(this@LoginActivity, "验证失败");
                    }
                }
                // Runs after whichever status branch matched, so the spinner started by the login
                // click is cleared for every parsed reply.
                hideLoading();
            }

            override fun onError(meg: String?) {
                hideLoading();
                Logger.d("test", "请求验证码登录 meg:" + meg)
            }
        })


    }

    /**
     * Reads the user details for the stored token and picks the next screen; a null bean.data or a
     * network error goes straight to HomeActivity.
     */
    private fun requestUserDetail(loginLimit: Int) {
        var json = JSONObject()
        json.put("token", SaveUtil.getToken())
        Logger.d("test", "用户详情 json:" + JSONObject(json.toString()).apply { remove("token") })
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:" + data)
                var bean: UserDetailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                if (bean.data == null) {
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                    startActivity(intent);
                    finish()
                    return
                }
                // VipActivity, with extra login=login, is chosen only when member_time is null,
                // login_num as an Int is at most loginLimit, and is_tourist is not "1". For
                // example, with loginLimit 3, login_num 2 and no membership it opens VipActivity,
                // while login_num 4 opens HomeActivity.
                if (bean.data.member_time == null && (bean.data.login_num.toInt() <= loginLimit) && !bean.data.is_tourist.equals("1")) {
                    val intent = Intent(this@LoginActivity, VipActivity::class.java);
                    intent.putExtra("login", "login");
                    startActivity(intent);
                    finish()
                } else {
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                    startActivity(intent);
                    finish()
                }
            }

            override fun onError(meg: String?) {
                val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                startActivity(intent);
                finish()
            }
        })
    }

    /**
     * Posts the token, app id and manifest channel name; the data-present branch, the data-null
     * branch and onError all open HomeActivity and finish, so the reply does not change the
     * destination.
     */
    private fun requestChannel() {
        var json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("app_id", 164)
        json.put("code", getChannelName());
        Logger.d("test", "获取支付信息+++++ json:" + JSONObject(json.toString()).apply { remove("token") })
        OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "获取支付信息+++++ data:" + data)

                var channelBean: ChannelBean = Gson().fromJson(data.toString(), ChannelBean::class.java);
                if (channelBean.data != null) {
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                    startActivity(intent);
                    finish()
                } else {
                    val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                    startActivity(intent);
                    finish()
                }
            }

            override fun onError(meg: String?) {
                val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                startActivity(intent);
                finish()
            }
        })
    }

    override fun start() {

    }

    /**
     * Sends the token field and the channel name to the same endpoint as the code login. Only
     * status 1 stores the returned token and opens HomeActivity; other statuses and errors leave
     * the screen unchanged.
     */
    private fun requestFast() {
        var json = JSONObject()
        json.put("app_id", 164)
        json.put("token", token)
        json.put("channel", getChannelName())
        Logger.d("test", "一键登录 json:" + JSONObject(json.toString()).apply { remove("token") })
        OkHttpUtils.getInstance().postJson(ApiConfig.requestLoginValidation, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "一键登录 data:" + JSONObject(data.toString()).apply { remove("token") })
                var loginBean: LoginResponse = Gson().fromJson(data.toString(), LoginResponse::class.java);
                when (loginBean.status) {
                    1 -> {
                        SaveUtil.setToken(loginBean.token)
                        val intent = Intent(this@LoginActivity, HomeActivity::class.java);
                        startActivity(intent);
                        finish()
                    }
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "请求验证码登录 meg:" + meg)
            }
        })
    }


    /**
     * The code request is a GET carrying mobile and app_id as parameters; its reply supplies the
     * msg_id that the later login must echo.
     */
    private fun requestValidation() {
        var param = HashMap<String, String>();
        param.put("mobile", etPhone.text.toString().trim())
        param.put("app_id", "164")
        OkHttpUtils.getInstance().getJson(ApiConfig.requestValidation, param, object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "请求获取验证码 data:" + data)
                var validation: ValidationResponse? = Gson().fromJson(data.toString(), ValidationResponse::class.java);

                // msg_id is replaced and the countdown started only when isNotNull accepts the
                // returned msg_id, so an empty reply leaves the button ready for another try.
                if (validation != null && validation.msg_id.isNotNull()) {
                    msg_id = validation.msg_id;
                    time?.start();
                    this@LoginActivity.toast("获取验证码")
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "请求获取验证码meg:" + meg)

            }
        })
    }

    /**
     * Declared inner so its callbacks can reach the activity's tvValidation view.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)//参数依次为总时长,和计时的时间间隔
    {
        override fun onFinish() {//计时完毕时触发
            tvValidation.text = "获取验证码"
            tvValidation.isClickable = true
            tvValidation.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            // isClickable is set to false on every tick, and only onFinish sets it back to true.
            tvValidation.isClickable = false
            // Integer division truncates the seconds: with 42500 ms left the button reads 重发(42).
            tvValidation.text = "重发(" + millisUntilFinished / 1000 + ")"
        }
    }

    private fun checkSelect(): Boolean {
        return ivSelect.visibility == View.VISIBLE;
    }

    /**
     *
     * 获取渠道名
     *
     * @return 如果没有获取成功，那么返回值为空
     */
    fun getChannelName(): String {
        // Stays empty when the package manager, the metaData bundle or the UMENG_CHANNEL entry is
        // missing, and that empty value is what requestChannel and requestFast then send.
        var channelName = ""
        try {
            //所有从U盟config的信息都可以从applicationInfo.metaData中取到
            val packageManager = packageManager
            if (packageManager != null) {
                val applicationInfo: ApplicationInfo = packageManager
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                if (applicationInfo.metaData != null) {
                    val channel = applicationInfo.metaData
                        .getString("UMENG_CHANNEL")
                    if (channel != null) {
                        channelName = channel
                    }
                }
            }
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        }
        return channelName
    }

    /**
     * Every key code is logged; keys other than back are passed to the superclass unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d(TAG, "您按的键是：" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键不交给父类处理
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
