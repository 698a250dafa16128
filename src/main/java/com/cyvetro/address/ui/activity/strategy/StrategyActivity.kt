/*
 * Shows a web page in a WebView under a white toolbar titled from an intent extra. initView copies
 * the "url", "yurl" and "title" extras into fields, keeping the empty defaults when an extra is
 * absent, then styles the toolbar and configures the WebView. start later loads the stored url, so
 * it relies on initView having filled that field first.
 */
package com.cyvetro.address.ui.activity.strategy

import android.view.View
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.utils.click

import kotlinx.android.synthetic.main.activity_strategy.*

class StrategyActivity : BaseActivity() {

    // Stays empty when the intent has no "url" extra, and start then asks the WebView to load an
    // empty address.
    private var url: String = ""
    private var yurl: String = ""
    private var title: String = ""

    override fun initView() {
        showToastSuccess(this, "正在加载...")
        if (intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url")!!
        }
        if (intent.getStringExtra("yurl") != null) {
            yurl = intent.getStringExtra("yurl")!!
        }
        if (intent.getStringExtra("title") != null) {
            title = intent.getStringExtra("title")!!
        }

        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back))
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // The fixed suffix is always appended, so without a title extra it reads "攻略详情".
        toolbar_title?.text = title+"攻略详情"
        toolbar_title?.setTextColor(ContextCompat.getColor(this, R.color.black))
        toolbar_left_image_back?.visibility = View.VISIBLE
        toolbar_left_image_back.click {
            onBackPressed()
        }

        // Every setting below is applied before start calls loadUrl, so all of them take effect
        // for the first page.
        val webSettings: WebSettings = webview.settings
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true //设置此属性，可任意比例缩放
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(
            true
        ) //支持缩放，默认为true。是下面那个的前提。
        webSettings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false //隐藏原生的缩放控件

        //其他细节操作
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK //优先使用缓存
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8" //设置编码格式

        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持js
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.mediaPlaybackRequiresUserGesture = true  //播放音频，多媒体需要用户手动

    }

    override fun initData() {

    }

    // The !! applies only to the view lookup; url itself may still be empty here.
    override fun start() {
        webview!!.loadUrl(url)
    }


    override fun layoutId(): Int = R.layout.activity_strategy
}
