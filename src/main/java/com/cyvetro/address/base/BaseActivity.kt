/*
 * Common base for the app's screens. onCreate styles the status bar, inflates the subclass layout
 * and then calls the subclass hooks initData, initView and start in that order. It also offers a
 * user-info request that sets isMember, a toolbar setup helper, and loading dialogs and toasts
 * that replace any previous one. Toolbar lookups use safe calls, so layouts without those view ids
 * skip the changes.
 */
package com.cyvetro.address.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.cyvetro.address.R
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.utils.DensityUtil
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.MySharedPreferences
import com.cyvetro.address.utils.ObjectOperateLock
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.StatusBarUtils
import com.google.gson.Gson
import com.mumu.dialog.MMLoading
import com.mumu.dialog.MMToast

import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Simple name of the runtime subclass, so each screen gets its own tag.
     */
    val TAG = javaClass.simpleName
    private var mmLoading: MMLoading? = null
    private var mmToast: MMToast? = null
    val pageSize = 20
    var isMember = false
    val operateLock by lazy {
        ObjectOperateLock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads is_first_start with a default of true, so when the flag was never stored the
        // screen height in pixels is saved through SaveUtil.setMaxSize.
        if (MySharedPreferences.SharedPreferencesUtil.getInstance(this).getData(
                "is_first_start", true
            ) as Boolean
        ) {
            val maxSize = resources.displayMetrics.heightPixels
            SaveUtil.setMaxSize(maxSize)
        }
        //设置状态栏黑色文字、图标，
        StatusBarUtils.setWindowStatusBarTitleColor(this)
//        设置状态栏透明
        StatusBarUtils.setWindowStatusTransparent(this)
        // Hooks run only after setContentView, so initData, initView and start can look up views
        // from layoutId; initData always runs before initView.
        setContentView(layoutId())
        initData()
        initView()
        start()

        if (SaveUtil.getPrivateNum() == 1) SaveUtil.setPrivateNum()
    }

    /**
     * Posts the stored token to ApiConfig.requestUser; isMember and the saved member type change
     * only inside onSuccess, and only when the parsed response has a data object.
     */
    fun requestMember() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.requestUser, json.toString(), object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户信息 data:$data")
                    val userBean =
                        Gson().fromJson<UserDetailBean>(
                            data.toString(),
                            UserDetailBean::class.java
                        )

                    userBean.data?.let {
                        // Elvis binds tighter than !=, so a missing member_type counts as 0: type
                        // 1 gives false, while 0, 2 or null gives true.
                        isMember =  it.member_type?.toInt()?:0 != 1
                        it.member_type?.let { type -> SaveUtil.setMember(type.toInt()) }
                        Logger.d("test", "用户信息 data:$isMember")
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户信息 meg:$meg")
                }

            })
    }

    /**
     * isBack defaults to a lambda that sets the black back icon and wires the back button to
     * onBackPressed; pass null to leave the back button untouched, or another lambda to replace
     * that setup.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open fun setTop(
        title: String,
        subTitle: Any? = null,
        isBack: (() -> Unit)? = {
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.black_back
                )
            )
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setOnClickListener {
                onBackPressed()
            }
        }
    ) {
        findViewById<TextView>(R.id.toolbar_title)?.text = title
        findViewById<TextView>(R.id.toolbar_title)?.isSelected = true
        // Unless DensityUtil reports a small window, the toolbar height becomes the status bar
        // height plus 44 dp, e.g. a 24 px bar plus 132 px (44 dp at density 3) gives 156 px.
        if (!DensityUtil.isSmallWindow(this)) {
            val layoutParams: ViewGroup.LayoutParams? = findViewById<Toolbar>(R.id.toolbar)?.layoutParams
            layoutParams?.height = StatusBarUtils.getStatusBarHeight(this) + DensityUtil.dip2px(this, 44)
            findViewById<Toolbar>(R.id.toolbar)?.layoutParams = layoutParams
        }
        if (isBack != null) {
            isBack()
        }
        // A String is shown as subtitle text, an Int is treated as a drawable resource id for the
        // subtitle image, and anything else, including null, hides both.
        when (subTitle) {
            is String -> {
                findViewById<ImageView>(R.id.toolbar_subtitle_image)?.visibility =View.GONE
                findViewById<TextView>(R.id.toolbar_subtitle)?.visibility =View.VISIBLE
                findViewById<TextView>(R.id.toolbar_subtitle)?.text = subTitle
            }
            is Int -> {
                findViewById<TextView>(R.id.toolbar_subtitle)?.visibility =View.GONE
                findViewById<ImageView>(R.id.toolbar_subtitle_image)?.visibility =View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_subtitle_image)?.setImageResource(subTitle)
            }
            else -> {
                findViewById<TextView>(R.id.toolbar_subtitle)?.visibility =View.GONE
                findViewById<ImageView>(R.id.toolbar_subtitle_image)?.visibility =View.GONE
            }
        }

    }

    abstract fun layoutId(): Int

    abstract fun initData()

    abstract fun initView()

    abstract fun start()

    //背景透明度
    open fun bgAlpha(bgAlpha: Float) {
        // Changes the alpha of the whole window, from 0 transparent to 1 opaque, by writing the
        // attributes back so the window applies them.
        val params = window.attributes
        params.alpha = bgAlpha
        window.attributes = params
    }

    /**
     * Each call dismisses any previous dialog and builds a new one for the given context, so only
     * one loading dialog exists; it cannot be cancelled by back or an outside tap, so hideLoading
     * must be called.
     */
    open fun showLoading(context: Context?) {
        if (mmLoading == null) {
            mmLoading =
                MMLoading.Builder(context).setMessage("加载中...").setCancelable(false).setCancelOutside(
                    false
                ).create()
        } else {
            mmLoading!!.dismiss()
            mmLoading =
                MMLoading.Builder(context).setMessage("加载中...").setCancelable(false).setCancelOutside(
                    false
                ).create()
        }
        mmLoading!!.show()
    }

    /**
     * Same as the other overload but shows a caller-supplied message instead of the fixed text.
     */
    open fun showLoading(context: Context?, msg: String?) {
        if (mmLoading == null) {
            mmLoading =
                MMLoading.Builder(context).setMessage(msg).setCancelable(false).setCancelOutside(
                    false
                ).create()
        } else {
            mmLoading!!.dismiss()
            mmLoading =
                MMLoading.Builder(context).setMessage(msg).setCancelable(false).setCancelOutside(
                    false
                ).create()
        }
        mmLoading!!.show()
    }

    open fun hideLoading() {
        // Does nothing when no dialog was created or it is already hidden; the instance is kept
        // and replaced on the next showLoading.
        if (mmLoading != null && mmLoading!!.isShowing) {
            mmLoading!!.dismiss()
        }
    }

    /**
     * Cancels any earlier toast before building the new one, so a fresh message replaces the last
     * instead of queuing behind it; showToastFailure does the same with the failure style.
     */
    open fun showToastSuccess(context: Context?, msg: String?) {
        if (mmToast == null) {
            mmToast =
                MMToast.Builder(context).setMessage(msg).setSuccess(true).create()
        } else {
            mmToast!!.cancel()
            mmToast =
                MMToast.Builder(context).setMessage(msg).setSuccess(true).create()
        }
        mmToast?.show()
    }

    open fun showToastFailure(context: Context?, msg: String?) {
        if (mmToast == null) {
            mmToast =
                MMToast.Builder(context).setMessage(msg).setSuccess(false).create()
        } else {
            mmToast!!.cancel()
            mmToast =
                MMToast.Builder(context).setMessage(msg).setSuccess(false).create()
        }
        mmToast?.show()
    }

    open fun showToolbarLoading() {
        findViewById<TextView>(R.id.toolbar_title)?.visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_loading)?.visibility = View.VISIBLE
    }

    open fun hideToolbarLoading() {
        findViewById<TextView>(R.id.toolbar_title)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_loading)?.visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_loading)?.clearAnimation()
    }

    /**
     * Returns false when the layout has no toolbar_loading view, since a null visibility never
     * equals VISIBLE.
     */
    open fun isLoading(): Boolean = findViewById<ImageView>(R.id.toolbar_loading)?.visibility == View.VISIBLE

    /**
     * Only hides the subtitle image; hideSearchLoading makes it visible again, even if setTop had
     * hidden it.
     */
    open fun showSearchLoading() {
        findViewById<ImageView>(R.id.toolbar_subtitle_image)?.visibility = View.GONE
    }

    open fun hideSearchLoading() {
        findViewById<ImageView>(R.id.toolbar_subtitle_image)?.visibility = View.VISIBLE
    }
}
