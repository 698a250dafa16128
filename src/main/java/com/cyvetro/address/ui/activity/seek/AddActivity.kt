/*
 * Adds an emergency contact, or edits one when an existing contact arrives as JSON in the "data"
 * extra. initData decides the mode, fills the fields in edit mode and keeps the parsed record for
 * its id. The button handler in initView validates the name and phone and copies them into fields.
 * saveContact then posts them with the stored token to the add or update endpoint and closes the
 * screen when the reply reports success.
 */
package com.cyvetro.address.ui.activity.seek

import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.IndexBean
import com.cyvetro.address.bean.UploadVideoResponse
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.utils.BooleanUtil
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_add.*
import org.json.JSONObject

class AddActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_add
    }

    /**
     * These three fields are filled by the button handler just before saveContact reads them, so
     * they always hold the text from the latest tap.
     */
    private var name = ""
    private var note = ""
    private var phone = ""
    /**
     * Picks the endpoint in saveContact. Only initData sets it to 1, and only when a "data" extra
     * arrived.
     */
    private var state = 0//0:添加  1:修改
    private var data: String? = null

    /**
     * Assigned only in edit mode, and saveContact reads it only when state is 1, so add mode never
     * touches it while it is uninitialised.
     */
    private lateinit var dataBean : IndexBean.DataBean

    override fun start() {
    }

    override fun initData() {
        val intent = intent
        setTop("添加联系人")
        // setTop runs once with the add title and again with the edit title when data is present,
        // so the later call decides the heading.
        data = intent?.getStringExtra("data")
        if (intent != null && data != null) {
            dataBean = Gson().fromJson(data, IndexBean.DataBean::class.java)
            state = 1
            setTop("修改联系人")
            etName.setText(dataBean.name)
            etPhone.setText(dataBean.phone)
            etCode.setText(dataBean.note)
        }
    }

    override fun initView() {
        btn.click {
            // The inputs are trimmed, so a name made only of spaces counts as blank and is
            // rejected by the check below.
            name = etName.editableText.toString().trim()
            phone = etPhone.editableText.toString().trim()
            note = etCode.editableText.toString().trim()
            if (name == "") {
                this.toast("请输入姓名")
                return@click
            }
            // This re-reads the same phone text as the field assignment above, so
            // BooleanUtil.isPhone checks exactly the value that gets sent.
            val phone = etPhone.text.toString().trim()
            val isPhone = BooleanUtil.isPhone(phone)
            if (!isPhone) {
                this.toast("请输入正确的手机号")
                return@click
            }
            saveContact()
        }
    }

    private fun saveContact() {
        // With no token nothing is sent and the user gets no message.
        if (SaveUtil.token != null) {
            val json = JSONObject()
            json.put("token", SaveUtil.token)
            json.put("name", name)
            json.put("note", note)
            json.put("phone", phone)
            // The update payload is the add payload plus the record's id, for example token, name,
            // note, phone and id 42, and it goes to emergencyUpdate rather than emergencyAdd.
            val apiUrl: String = if (state == 1) {
                json.put("id", dataBean.id)
                ApiConfig.emergencyUpdate
            } else {
                ApiConfig.emergencyAdd
            }

            // the token is left out of the log
            Logger.d("test", "请求验证码登录 json:" + JSONObject(json.toString()).apply { remove("token") })
            // The reply is parsed with the upload response type only to read its status field.
            OkHttpUtils.getInstance().postJson(apiUrl, json.toString(), object :
                OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "请求验证码登录 data:" + data)
                    val videoBean =
                        Gson().fromJson(data.toString(), UploadVideoResponse::class.java)
                    Logger.d(TAG, "onSuccess: +++++++++++" + videoBean.status)
                    // Only status 1 closes the screen. Any other status leaves it open without a
                    // message; onError leaves it open with one.
                    if (videoBean.status == 1) {
                        finish()
                        this@AddActivity.toast("上传成功")
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "请求验证码登录 meg:" + meg)
                    this@AddActivity.toast("上传失败")
                }
            })
        }

    }
}
