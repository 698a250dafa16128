/*
 * Shows the registration agreement as a web page. initView styles the toolbar black on white,
 * wires up the back button and configures the WebView, and start loads the address that
 * AgreementUtil.getClause returns for this activity. Both steps look views up by id in the layout
 * that layoutId names, so activity_clause must contain the toolbar, title, back button and webview
 * ids.
 */
package com.cyvetro.address.ui.activity.agreement

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.content.ContextCompat

import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.utils.AgreementUtil
import com.cyvetro.address.utils.click

class ClauseActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_clause
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this@ClauseActivity, R.drawable.black_back2))
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this@ClauseActivity, R.color.white))
        findViewById<TextView>(R.id.toolbar_title)?.text = "注册协议"
        findViewById<TextView>(R.id.toolbar_title)?.setTextColor(ContextCompat.getColor(this@ClauseActivity, R.color.black))
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.visibility = View.VISIBLE
        // Sending the tap through onBackPressed makes it act like the system back key instead of
        // closing the screen directly.
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            onBackPressed()
        }
        val settings = findViewById<WebView>(R.id.webview).settings
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true // 自适应屏幕
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even after it has expired and goes to the
        // network only when nothing is cached, so an edited agreement page may keep showing its
        // old text.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.allowFileAccess = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true // 自动加载图片
        settings.defaultTextEncodingName = "utf-8"//设置编码格式
        // 下面两行为支持弹出窗口
        settings          .javaScriptCanOpenWindowsAutomatically=true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.useWideViewPort= true
        settings.loadWithOverviewMode= true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled= true
        settings.loadsImagesAutomatically= true
        settings.mediaPlaybackRequiresUserGesture=false
    }

    override fun initData() {

    }

    override fun start() {
        // The !! throws if the layout has no webview. WebView settings only affect loads made
        // after them, so they must already be set when this runs.
        findViewById<WebView>(R.id.webview)!!.loadUrl(AgreementUtil.getClause(this))
    }

}
