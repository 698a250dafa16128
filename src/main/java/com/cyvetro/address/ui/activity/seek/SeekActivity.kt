/*
 * Looks up the region of a phone number. start shows a service notice that must be acknowledged,
 * and the add button opens GuidanceActivity. The search button checks the number and passes it to
 * initSearch, which posts it with the stored token to the mobile lookup endpoint. When the reply
 * reports status 1, a dialog shows the province and city, and its button leads on to
 * BrandActivity.
 */
package com.cyvetro.address.ui.activity.seek

import android.content.Intent
import androidx.core.content.ContextCompat
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.MobileBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.BrandActivity
import com.cyvetro.address.ui.activity.guide.GuidanceActivity
import com.cyvetro.address.utils.BooleanUtil
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog
import kotlinx.android.synthetic.main.activity_seek.*
import org.json.JSONObject

class SeekActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_seek
    }

    override fun start() {
        // The dialog is shown with the cancelable argument false, and its only button just
        // dismisses it.
        MMAlertDialog.showDialog(
            this,
            "服务声明",
            "根据相关法律对个人隐私保护的规定，您不得将我们的服务用于非法目也不得以非法方式使用我们的服务否则我们有权进行调查、限制或停止服务。",
            null,
            "我已知晓,继续使用", false, null
        ) { dialog, which -> dialog.dismiss() }

    }

    override fun initData() {
    }

    override fun initView() {
        seek_toolbar_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.write_back))
        seek_toolbar_back?.click {
            onBackPressed()
        }
        intentClick()
        intentSearchList()
    }

    private fun intentSearchList() {
        add.click {
            val intent = Intent(this, GuidanceActivity::class.java)
            startActivity(intent)
        }
        seek_btn.click {
            // When operateLock.doing returns false for this view, the tap is dropped before any
            // validation or request.
            if (!operateLock.doing(it)) {
                return@click
            }
            val phone = seek_search_content.text.toString()
            // Only the trimmed number is checked and sent, so surrounding spaces in the input
            // don't fail validation.
            if (BooleanUtil.isPhone(phone.trim())) {
                initSearch(seek_search_content.text.toString().trim())
            } else {
                showToastFailure(this, "请输入正确的手机号")
            }
        }
        //背景图
        home_bg.click {

        }
    }

    private fun initSearch(mobile: String) {
        // Without a token no request is made and nothing is shown.
        if (SaveUtil.token != null) {
            val json = JSONObject()
            json.put("mobile", mobile)
            json.put("token", SaveUtil.token)
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestMobile,
                json.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        val mobileBean = Gson().fromJson(data.toString(), MobileBean::class.java)
                        // Any status other than 1 produces no dialog, so the user stays on this
                        // screen with no feedback.
                        if (mobileBean.status == 1) {
                            // The province and city are joined with no separator, appended
                            // directly after the prompt text.
                            val msg = "您查询的手机号码归属地为：" + mobileBean.data.prov + mobileBean.data.city
                            MMAlertDialog.showDialog(
                                this@SeekActivity,
                                "查询提示",
                                msg,
                                null,
                                "下一步",
                                false,
                                null
                            ) { dialog, which ->
                                dialog.dismiss()
                                // BrandActivity opens only after a lookup succeeds and the user
                                // presses the dialog button.
                                initBrand()
                            }
                        }
                    }

                    override fun onError(meg: String?) {
                    }
                })

        }

    }

    private fun initBrand() {
        startActivity(Intent(this, BrandActivity::class.java))
    }

    private fun intentClick() {

    }
}
