/*
 * Shows a customer service contact screen and lets the user copy the contact. initView styles the
 * toolbar and wires the back and copy buttons. start fetches the contact email as JSON and writes
 * it into tvContent1. The copy button and the request share that one TextView, so a copy made
 * before the response arrives takes whatever text the layout gave it.
 */
package com.cyvetro.address.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat

import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.ServiceBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.toast
import com.google.gson.Gson

import org.json.JSONObject

class CustomerServiceActivity : BaseActivity() {


    override fun layoutId(): Int {
        return R.layout.activity_customer_service
    }

    override fun initData() {

    }

    override fun initView() {
        setTop("客服")
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.black_back2)
        )
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )

        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            onBackPressed()
        }
        setTop("联系客服")

        // The text is read when the icon is clicked, not when the listener is set, so it picks up
        // the email written later by requestService.
        findViewById<ImageView>(R.id.ivCopy1).click { v ->
            val info = findViewById<TextView>(R.id.tvContent1).text.toString()
            //获取剪贴板管理器
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", info)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            toast("复制成功")
        }
    }

    override fun start() {
        requestService()
    }

    private fun requestService() {
        // Sends no query parameters; the reply is handled only through the callback below.
        OkHttpUtils.instance.getJson(ApiConfig.requestService,
            HashMap(),object :OkHttpUtils.HttpCallBack{
                // Failures are ignored, so tvContent1 keeps its current text and nothing is shown
                // to the user.
                override fun onError(meg: String?) {

                }

                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","判断会员+++++ data:"+data)
                    // The JSONObject is turned back into a string so Gson can map it onto
                    // ServiceBean, whose data list holds the entries read below.
                    Gson().fromJson(data.toString(), ServiceBean::class.java).let {
                        // Only the first entry's email is shown; null or empty data selects the
                        // fixed address.
                        if (!it.data.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tvContent1).text =it.data[0].email
                        }else
                            findViewById<TextView>(R.id.tvContent1).text ="support@service.example"

                    }
                }

            })
    }
}
