/*
 * Shows a web page in a WebView under a white toolbar with a back arrow. initView reads the target
 * address from the "url" intent extra and configures the WebView settings, and start then loads
 * that address, so the load depends on initView having stored the extra first.
 */
package com.cyvetro.address.ui.activity.news

import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.utils.click
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : BaseActivity() {
    // Stays at its initial value when the launching intent carries no "url" extra, and start loads
    // it either way.
    private var url = ""

    override fun layoutId(): Int {
        return R.layout.activity_news
    }

    override fun initView() {
        // Reading the extra twice lets the non-null check guard the `!!` on the second read.
        if (intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url")!!
        }
        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back))
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        toolbar_title?.text = "新闻资讯"
        toolbar_title?.setTextColor(ContextCompat.getColor(this, R.color.black))
        toolbar_left_image_back?.visibility = View.VISIBLE
        toolbar_left_image_back.click {
            onBackPressed()
        }
        // Cache mode LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it is
        // stale, and goes to the network only otherwise.
        val webSettings = webview.settings.apply {
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowFileAccess = true//设置允许访问文件数据
            setJavaScriptCanOpenWindowsAutomatically(true)//是否允许在WebView.JS中可以打开新的窗口
            loadsImagesAutomatically = true //自动加载图片
            defaultTextEncodingName = "utf-8"//编码格式  用于解决乱码
        }
        // This block sets several flags from the block above again, and it is the only place that
        // turns on JavaScript and requires a user gesture before media plays.
        with(webSettings)
        {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true  //支持js
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true  /*扩大比例的缩放*/
            loadWithOverviewMode = true
            setAppCacheEnabled(true)  /*设置缓存可用*/
            domStorageEnabled = true
            loadsImagesAutomatically = true
            mediaPlaybackRequiresUserGesture = true
        }
    }

    override fun start() {
        // Runs against whatever initView stored in url.
        webview.loadUrl(url)
    }

    override fun initData() {
    }
}
