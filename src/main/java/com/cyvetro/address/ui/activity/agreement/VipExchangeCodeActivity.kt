/*
 * Shows the exchange code agreement as a web page, reusing the activity_clause layout and its
 * toolbar, title, back button and webview ids. initView sets the title, the white toolbar and the
 * WebView options, and start loads the address AgreementUtil.getVipExchangeCode returns for this
 * activity. The title colour is not set here, so it keeps whatever the layout gives it.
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

class VipExchangeCodeActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_clause
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "兑换码协议"
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this@VipExchangeCodeActivity, R.drawable.black_back2))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@VipExchangeCodeActivity, R.color.white))
        // There are no safe calls here, so a missing back button or toolbar throws instead of
        // being skipped.
        findViewById<ImageButton>(R.id.toolbar_left_image_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            // The tap closes the screen with finish rather than going through onBackPressed.
            finish()
        }
        val settings = findViewById<WebView>(R.id.webview).settings
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true // 自适应屏幕
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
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
        // The !! throws if the webview is missing; the options set in initView apply to this load.
        findViewById<WebView>(R.id.webview)!!.loadUrl(AgreementUtil.getVipExchangeCode(this))
    }

}
