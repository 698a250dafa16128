/*
 * Shows a list of phone brands and, for a tapped brand, either opens a strategy page for it or
 * first offers a membership purchase popup. The gate is isMember together with state, which
 * requestChannel sets. onResume fires independent requests whose replies arrive in any order and
 * fill shared fields: the three price tiers (memberList, mId, mMoney, mTime), the channel status
 * (state) and pay_version. vipDataBean and config are filled by requestData and requestConfig. On
 * purchase, pay_version 2 opens a bottom sheet for choosing Alipay or WeChat and then goes through
 * requestConfig to requestOrder or payItem; any other version routes through requestChannels by
 * the server's pay_status. Payment results come back through mHandler, onActivityResult and
 * onNewIntent.
 */
package com.cyvetro.address.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.ChannelBean
import com.cyvetro.address.bean.ConfigBean
import com.cyvetro.address.bean.MobileBean
import com.cyvetro.address.bean.PayDataBean
import com.cyvetro.address.bean.PayItem
import com.cyvetro.address.bean.PublicBean
import com.cyvetro.address.bean.StrategyBean
import com.cyvetro.address.bean.VipListResponse
import com.cyvetro.address.bean.WeChatBean
import com.cyvetro.address.bean.payBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.agreement.VipAgreementActivity
import com.cyvetro.address.ui.activity.strategy.StrategyActivity
import com.cyvetro.address.ui.adapter.BrandAdapter
import com.cyvetro.address.ui.adapter.VipRightsAdapter
import com.cyvetro.address.ui.view.CustomPopWindow
import com.cyvetro.address.ui.view.NoticeDialog
import com.cyvetro.address.utils.APKVersionCodeUtils
import com.cyvetro.address.utils.BooleanUtil
import com.cyvetro.address.utils.KeyBoardUtils
import com.cyvetro.address.utils.KeybordS
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.MD5Utils
import com.cyvetro.address.utils.MacUtil
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.StringUtil
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.toast
import com.google.gson.Gson
import com.pay.paytypelibrary.OrderInfo
import com.pay.paytypelibrary.PayUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_brand.*
import kotlinx.android.synthetic.main.layout_dialog_seek.view.*
import kotlinx.android.synthetic.main.layout_member.view.*
import kotlinx.android.synthetic.main.template_order_payment_method.view.*
import org.json.JSONObject

/**
 * Brand picker screen that also hosts the membership popup, a phone-number lookup popup and the
 * payment entry points.
 */
class BrandActivity : BaseActivity() {
    lateinit var config: ConfigBean
    lateinit var mPopupWindow: PopupWindow
    /**
     * Index into mList of the last tapped brand. The lookup popup and the notice dialog read it
     * later to know which brand to open.
     */
    var num = 0
    /**
     * Set by payVersion. The value 2 sends the purchase button to showPopListView and enables the
     * payType dispatch in requestConfig; any other value uses requestChannels.
     */
    private var pay_version: Int = 0
    lateinit var popview: View
    private lateinit var seekPop: PopupWindow
    private lateinit var seekView: View
    private var rightsList: MutableList<PublicBean> = ArrayList()
    private var memberList: MutableList<VipListResponse.DataBean> = ArrayList()
    /**
     * mId, mMoney and mTime hold the selected tier. They start as the same values the first tier's
     * fallback uses (10, "30", 90), and requestVipList or the tier click listeners overwrite them.
     */
    private var mId: Int = 10
    var mMoney: String = "30"
    private var mTime: Int = 90
    /**
     * Assigned only when requestData gets a non-null body. showPopListView and the pay_version 2
     * branch of requestConfig read it, so it must be set before those run.
     */
    lateinit var vipDataBean: PayDataBean
    /**
     * Channel status. It starts at 1, and requestChannel replaces it with the first channel's
     * status, or with -1 when there is no data or the request fails. A value of -1 lets
     * non-members go straight to the strategy page.
     */
    var state: Int = 1
    /**
     * Checked in onActivityResult. PAY_CODE marks a cashier result carrying an OrderInfo extra,
     * and UNION_CODE marks a result carrying a pay_result string.
     */
    private val UNION_CODE = 10
    private val PAY_CODE = 100
    /**
     * Used as Message.what for the Alipay result that executePay posts to mHandler.
     */
    private var SDK_PAY_FLAG = 0
    private val mHandler: Handler = BrandActivityHandler()

    /**
     * 品牌列表
     */
    val mList: MutableList<PublicBean> = ArrayList()

    /**
     * Layout inflated for this screen.
     */
    override fun layoutId(): Int {
        return R.layout.activity_brand
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Each entry holds an icon, a display name and a remark. The remark is the code that
        // intentStrategy sends to the server for that brand.
        mList.add(PublicBean(R.drawable.brand_1, "VIVO", "vivo"))
        mList.add(PublicBean(R.drawable.brand_2, "华为", "huawei"))
        mList.add(PublicBean(R.drawable.brand_3, "小米", "mi"))
        mList.add(PublicBean(R.drawable.brand_4, "OPPO", "oppo"))
        mList.add(PublicBean(R.drawable.brand_5, "苹果", "iPhone"))
        mList.add(PublicBean(R.drawable.brand_6, "中兴", "zte"))
        mList.add(PublicBean(R.drawable.brand_7, "魅族", "meizu"))
        mList.add(PublicBean(R.drawable.brand_8, "一加", "oneplus"))
        mList.add(PublicBean(R.drawable.brand_9, "联想", "lenovo"))
        mList.add(PublicBean(R.drawable.brand_10, "锤子", "smartisan"))
        mList.add(PublicBean(R.drawable.brand_11, "金立", "gionee"))
        mList.add(PublicBean(R.drawable.brand_12, "海信", "hisense"))
        mList.add(PublicBean(R.drawable.brand_13, "三星", "Samsung"))
        mList.add(PublicBean(R.drawable.brand_14, "索尼", "Sony"))
        mList.add(PublicBean(R.drawable.brand_15, "诺基亚", "Nokia"))
        mList.add(PublicBean(R.drawable.brand_17, "黑莓", "BlackBerry"))
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        setTop("选择手机品牌")
        // A vertical list of brands. A tap stores its position in num before any check, so later
        // dialogs continue with this brand.
        brand_rv.layoutManager = LinearLayoutManager(this)
        val mAdapter = BrandAdapter()
        mAdapter.setList(mList)
        brand_rv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            num = position
            "click position$num".aLog()
            "initView: +++++++++++++$state".aLog()
            // The tap is dropped when operateLock.doing rejects the view.
            if (!operateLock.doing(view)) {
                return@setOnItemClickListener
            }
            // A non-member sees the membership popup unless the channel status is -1. Members, or
            // anyone when state is -1, go straight to the strategy request for the tapped brand.
            if (!isMember && state != -1) {
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                bgAlpha(0.5f)
            } else {
                intentStrategy(mList[num].remark)
            }


        }


        //会员弹窗
        setPopWindow()


    }


    /**
     * Refreshes membership, tiers, channel status and pay version every time the screen comes to
     * the foreground, so prices and gates track the server. The callbacks complete independently
     * of one another.
     */
    override fun onResume() {
        super.onResume()
        requestMember()
        requestVipList()
        hideLoading()
        requestChannel()
        payVersion()
    }

    /**
     * Does nothing when there is no token. It posts the brand code with the token, and only a
     * reply with status 1 opens StrategyActivity with the title, url and yurl it returned. Other
     * statuses and errors are only logged.
     */
    fun intentStrategy(content: String) {
        if (null != SaveUtil.token) {
            JSONObject().let {
                it.put("code", content)
                it.put("token", SaveUtil.token)
                "请求验证码登录 json:$it".aLog()
                OkHttpUtils.getInstance().postJson(
                    ApiConfig.requestMobileType,
                    it.toString(),
                    object : OkHttpUtils.HttpCallBack {
                        override fun onSuccess(data: JSONObject) {
                            "请求验证码登录 data:$data".aLog()
                            val bean = Gson().fromJson(
                                data.toString(),
                                StrategyBean::class.java
                            )
                            if (bean.status == 1) {
                                val intent = Intent(this@BrandActivity,
                                    StrategyActivity::class.java)
                                intent.putExtra("title", bean.data.title)
                                intent.putExtra("url", bean.data.url)
                                intent.putExtra("yurl", bean.data.yurl)
                                startActivity(intent)
                            }
                        }


                        override fun onError(meg: String?) {
                            "请求验证码登录 meg:$meg".aLog()
                        }
                    })
            }
        }
    }

    /**
     * Loads the payment channel data once, at screen start, rather than on every resume.
     */
    override fun start() {
        requestData()
    }

    /**
     * 请求支付数据
     */
    private fun requestData() {
        // Sends the token and the build flavor. A body that parses to null leaves vipDataBean
        // unassigned.
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("code", APKVersionCodeUtils.getFlavor())
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestVipData,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        "支付数据 data:$data".aLog()
                        val bean = Gson().fromJson(data.toString(), PayDataBean::class.java)
                        if (bean == null) {
                            return
                        }
                        vipDataBean = bean

                    }

                    override fun onError(meg: String?) {
                        "支付数据 meg:$meg".aLog()
                    }

                })

        }
    }


    /**
     * 请求会员套餐接口
     */
    private fun requestVipList() {
        // Replaces memberList and makes its first entry the default selection. It writes prices,
        // day counts and the avg_other text for three tiers into popview, so the reply must hold
        // at least three entries and popview must already be inflated.
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("app_id", 164)
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestVipList,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        "会员列表 data:$data".aLog()
                        val bean = Gson().fromJson(
                            data.toString(),
                            VipListResponse::class.java
                        )
                        bean.data?.let {
                            // From here on the tier click listeners read memberList instead of
                            // their hard-coded fallbacks.
                            memberList = it
                            mId = memberList[0].id
                            mMoney = memberList[0].money
                            mTime = memberList[0].day_time
                            // For example, an entry with money "30" and day_time 90 shows as the
                            // ifMoney text of "30" followed by 元, and as "90天".
                            popview.price1_price.text = StringUtil.ifMoney(memberList[0].money) + "元"
                            popview.price2_price.text = StringUtil.ifMoney(memberList[1].money) + "元"
                            popview.price3_price.text = StringUtil.ifMoney(memberList[2].money) + "元"
                            popview.newDay1.text = it[0].day_time.toString() + "天"
                            popview.newDay2.text = it[1].day_time.toString() + "天"
                            popview.newDay3.text = it[2].day_time.toString() + "天"
                            popview.price1_time.text = StringUtil.ifMoney(it[0].avg_other)
                            popview.price2_time.text = StringUtil.ifMoney(it[1].avg_other)
                            popview.price3_time.text = StringUtil.ifMoney(it[2].avg_other)


                        }

                        "onSuccess: +++++++++++$memberList".aLog()
                    }

                    override fun onError(meg: String?) {
                        "会员列表 meg:$meg".aLog()
                    }
                })

        }
    }

    /**
     * 获取会员支持信息
     */
    private fun requestChannel() {
        // Only updates state, which gates the membership popup in the list click and in the lookup
        // popup's next-step button.
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("app_id", 164)
            it.put("code", APKVersionCodeUtils.getFlavor())
            "获取支付信息+++++ json:$it".aLog()
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestChannel,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        "获取支付信息+++++ data:$data".aLog()
                        val bean = Gson().fromJson(data.toString(), ChannelBean::class.java)
                        val list = bean.data
                        // For example, data [{status: 0}] gives 0, while a null data or an empty
                        // status gives -1.
                        state = list?.get(0)?.status ?: -1
                    }

                    override fun onError(meg: String?) {
                        // A network failure is treated like a suspended channel, so non-members go
                        // straight to the strategy page.
                        state = -1

                    }
                })
        }
    }

    /**
     * Builds both popups once: the membership popup with its tier selector and purchase button,
     * and the phone-number lookup popup. Neither is shown here; callers show them later.
     */
    @SuppressLint("WrongConstant")
    private fun setPopWindow() {

        // Inflated without a parent. mPopupWindow, requestVipList and the click listeners all use
        // this view.
        popview = LayoutInflater.from(this).inflate(R.layout.layout_member, null)
        popview.member_back.setOnClickListener {
            mPopupWindow.dismiss()
        }
        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.img_rights_new1, "手机查找"))
        rightsList.add(PublicBean(R.drawable.img_rights_new4, "专属客服"))
        rightsList.add(PublicBean(R.drawable.img_rights_new7, "查找攻略"))
        rightsList.add(PublicBean(R.drawable.img_rights_new8, "一键查找"))
        // Four columns, one per rights entry, so the four rights fill a single row.
        popview.rvRights.layoutManager = GridLayoutManager(this, 4)
        val rightsAdapter = VipRightsAdapter()
        rightsAdapter.setList(rightsList)
        popview.rvRights.adapter = rightsAdapter

        mPopupWindow = PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        popview.vip_agreement_new.click {
            startActivity(Intent(this@BrandActivity, VipAgreementActivity::class.java))
        }
        // The first tier starts selected to match the default mId, mMoney and mTime.
        popview.lin_price1.setSelected(true)
        popview.lin_price1.setOnClickListener {
            popview.lin_price1.setSelected(true)
            popview.lin_price2.setSelected(false)
            popview.lin_price3.setSelected(false)
            popview.newSelect1.visibility = View.VISIBLE
            popview.newSelect2.visibility = View.INVISIBLE
            popview.newSelect3.visibility = View.INVISIBLE
            // Before requestVipList succeeds the tiers fall back to fixed values: id 10, 11, 12
            // with 30, 40, 50 and 90, 180, 360 days. After it succeeds they read entries 0, 1 and
            // 2.
            if (memberList.size == 0) {
                mId = 10
                mMoney = "30"
                mTime = 90
            } else {
                mId = memberList[0].id
                mMoney = memberList[0].money
                mTime = memberList[0].day_time
            }
        }
        popview.lin_price2.setOnClickListener {
            popview.lin_price1.setSelected(false)
            popview.lin_price2.setSelected(true)
            popview.lin_price3.setSelected(false)
            popview.newSelect1.visibility = View.INVISIBLE
            popview.newSelect2.visibility = View.VISIBLE
            popview.newSelect3.visibility = View.INVISIBLE
            if (memberList.size == 0) {
                mId = 11
                mMoney = "40"
                mTime = 180
            } else {
                mId = memberList[1].id
                mMoney = memberList[1].money
                mTime = memberList[1].day_time
            }
        }
        popview.lin_price3.setOnClickListener {
            popview.lin_price1.setSelected(false)
            popview.lin_price2.setSelected(false)
            popview.lin_price3.setSelected(true)
            popview.newSelect1.visibility = View.INVISIBLE
            popview.newSelect2.visibility = View.INVISIBLE
            popview.newSelect3.visibility = View.VISIBLE
            if (memberList.size == 0) {
                mId = 12
                mMoney = "50"
                mTime = 360
            } else {
                mId = memberList[2].id
                mMoney = memberList[2].money
                mTime = memberList[2].day_time
            }
        }
        //点击购买
        popview.btn_purchase.setOnClickListener { view ->
            if (!operateLock.doing(view)) {
                return@setOnClickListener
            }
            // pay_version 2 opens the method chooser. Otherwise requestChannels places the order,
            // and requestConfig(0, "sand") only stores config, because its payType dispatch runs
            // only when pay_version is 2.
            if (pay_version == 2)
                showPopListView()
            else {
                requestChannels()
                requestConfig(0, "sand")
            }

        }


        mPopupWindow.isFocusable = true
        // The popup is 80% of the screen width; on a 1080-pixel-wide display that is 864.
        mPopupWindow.width = windowManager.defaultDisplay.width * 8 / 10
        // The second assignment replaces the first, so the popup keeps SOFT_INPUT_ADJUST_RESIZE.
        mPopupWindow.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow.isTouchable = true // 设置PopupWindow可触摸
        mPopupWindow.isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        // 设置动画
        mPopupWindow.animationStyle = R.style.leftAnd
        //关闭时恢复背景透明度
        mPopupWindow.setOnDismissListener {
            bgAlpha(1f)
        }
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }

        //查询手机号
        seekView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_seek, null)
        seekView.seek_btn.click {
            if (!BooleanUtil.isPhone(seekView.seek_search_content.text.toString().trim())) {
                showToastFailure(this@BrandActivity, "请输入正确的手机号")
                return@click
            } else {
                // The text is trimmed before both the check and the query, so surrounding spaces
                // do not fail validation.
                initSearch(seekView.seek_search_content.text.toString().trim())
            }
        }

        //下一步
        seekView.btDialogCancel.click {
            seekPop.dismiss()
            if (!isMember && state != -1) {
                mPopupWindow.showAtLocation(popview, Gravity.CENTER, 0, 0)
                bgAlpha(0.5f)
            } else {
                intentStrategy(mList[num].remark)
            }

        }


        seekPop = PopupWindow(seekView, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
        // Full screen width. Unlike the membership popup, taps outside it do not close it.
        seekPop.width = windowManager.defaultDisplay.width
        seekPop.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        seekPop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        seekPop.isFocusable = true // 设置PopupWindow可获得焦点
        seekPop.isTouchModal = false // 设置PopupWindow为非模态
        seekPop.isOutsideTouchable = false // 设置非PopupWindow区域不可触摸
        // 设置动画
        seekPop.animationStyle = R.style.PopAnimation

        // Restores the background and hides the keyboard that was tied to the input field.
        seekPop.setOnDismissListener {
            bgAlpha(1f)
            KeybordS.closeKeybord(seekView.seek_search_content, this)

        }
        if (seekPop.isShowing) {
            seekPop.dismiss()
        }

    }

    /**
     * Skipped without a token. On status 1 it closes the lookup and shows the province and city in
     * a NoticeDialog, whose cancel button, labelled 下一步, continues to intentStrategy for the brand
     * at num. Other statuses and errors are only logged.
     */
    private fun initSearch(mobile: String) {
        if (null != SaveUtil.token) {
            JSONObject().let {
                it.put("mobile", mobile)
                it.put("token", SaveUtil.token)
                "请求验证码登录 json:$it".aLog()
                OkHttpUtils.getInstance().postJson(
                    ApiConfig.requestMobile,
                    it.toString(),
                    object : OkHttpUtils.HttpCallBack {
                        override fun onSuccess(data: JSONObject) {
                            "请求验证码登录 data:$data".aLog()
                            val bean = Gson().fromJson(
                                data.toString(),
                                MobileBean::class.java
                            )
                            if (bean.status == 1) {
                                seekPop.dismiss()
                                val msg = "您查询的手机号码归属地为：" + bean.data.prov + bean.data.city
                                NoticeDialog(this@BrandActivity).builder(mutableListOf(msg))
                                    .setTitleText("查询提示")
                                    .setCancelText("下一步")
                                    .setOnClickItemListener { item ->
                                        "onClickItem:$item".aLog()
                                    }
                                    .setOnClickCancelListener {
                                        intentStrategy(mList[num].remark)
                                    }
                                    .show()
                            }
                        }


                        override fun onError(meg: String?) {
                            "请求验证码登录 meg:$meg".aLog()
                        }
                    })
            }
        }
    }

    /**
     * A bottom sheet, half the screen height, for choosing between Alipay and WeChat for the
     * selected tier. Everything is read from the first channel of vipDataBean, and the purchase
     * itself goes through requestConfig.
     */
    @SuppressLint("SetTextI18n")
    private fun showPopListView() {
        bgAlpha(0.5f)

        //获取PopWindow整个view
        val mPopView: View =
            LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)

        // contentView is never attached; it only serves as the anchor argument for showAtLocation.
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)
        /**
         * 2为支付宝支付 ,1为微信支付
         * 3，暂停支付
         */
        var payType = 3
        /*套餐时间*/
        mPopView.op_time.text = "$mTime" + "天会员"
        ("showPopListView: +++++++++++++++" + vipDataBean.getChannel()[0].discount).aLog()

        // The discount is compared as text, so only the exact string "0.00" hides the reduction
        // rows; "0" or "0.0" would still show them.
        if ((vipDataBean.getChannel()[0].discount) == "0.00") {
            mPopView.op_lin_reduction.visibility = View.GONE
            mPopView.op_original_price_lin.visibility = View.GONE
        } else {
            mPopView.op_lin_reduction.visibility = View.VISIBLE
            mPopView.op_original_price_lin.visibility = View.VISIBLE
        }
        mPopView.op_pay_reduction.text =
            "立减" + (vipDataBean.getChannel()[0].discount).toString() + "元"
        mPopView.op_original_price.text = "¥" + StringUtil.ifMoney(mMoney)
        mPopView.op_original_price.paint.isAntiAlias = true //抗锯齿
        //中划线
        mPopView.op_original_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        val height = window.windowManager.defaultDisplay.height
        val popWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(mPopView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, (height * 0.5).toInt())
            .setOnDissmissListener { bgAlpha(1f) }
            .setAnimationStyle(R.style.PopAnimation)
            .create()
            .showAtLocation(contentView, Gravity.BOTTOM, 0, 0)

        /**
         * 判断是否支持微信
         */
        if (vipDataBean.getChannel()[0].is_pay_wx == null || vipDataBean.getChannel()[0].is_pay_wx != 1) {
            mPopView.op_weChat_payment.visibility = View.GONE
            mPopView.op_weChat_payment_item.visibility = View.GONE
            mPopView.op_line.visibility = View.GONE
        } else {
            mPopView.op_weChat_payment.visibility = View.VISIBLE
            mPopView.op_weChat_payment_item.visibility = View.VISIBLE
            mPopView.op_line.visibility = View.VISIBLE
            mPopView.op_original_price.visibility = View.GONE
        }

        /**
         * 判断是否支持支付宝
         */
        if (vipDataBean.getChannel()[0].is_pay_ali == null || vipDataBean.getChannel()[0].is_pay_ali != 1) {
            mPopView.op_aliPay.visibility = View.GONE
            mPopView.op_aliPay_item.visibility = View.GONE
            mPopView.op_line.visibility = View.GONE
            if (vipDataBean.getChannel()[0].is_pay_wx == null || vipDataBean.getChannel()[0].is_pay_wx != 1) {
                mPopView.op_button.text = "暂停支付业务"
                payType = 3
            } else {
                payType = 1
                mPopView.op_button.text = "微信支付：" + StringUtil.ifMoney(mMoney) + "元"
                mPopView.op_weChat_payment.isSelected = true
                mPopView.op_price.text = StringUtil.ifMoney(mMoney)

            }

        } else {
            payType = 2
            mPopView.op_aliPay.visibility = View.VISIBLE
            mPopView.op_aliPay_item.visibility = View.VISIBLE
            mPopView.op_original_price.visibility = View.VISIBLE

            if (vipDataBean.getChannel()[0].discount == "0.00") {
                mPopView.op_lin_reduction.visibility = View.GONE
                mPopView.op_original_price_lin.visibility = View.GONE
            } else {
                mPopView.op_lin_reduction.visibility = View.VISIBLE
                mPopView.op_original_price_lin.visibility = View.VISIBLE
            }
            // Only the Alipay path subtracts the discount. For example, mMoney "30" with discount
            // "5.00" gives 25.0, shown through ifMoney; the WeChat path shows mMoney unchanged.
            val moneyNum: Double =
                mMoney.toDouble() - vipDataBean.getChannel()[0].discount.toDouble()
            mPopView.op_button.text = "支付宝支付：" + StringUtil.ifMoney(moneyNum.toString()) + "元"
            mPopView.op_price.text = StringUtil.ifMoney(moneyNum.toString())
            mPopView.op_aliPay.isSelected = true
        }


        mPopView.op_pay_close.click {
            popWindow.dissmiss()
        }
        //支付宝
        mPopView.op_aliPay_item.click {
            mPopView.op_aliPay.isSelected = true
            mPopView.op_weChat_payment.isSelected = false
            payType = 2
        }
        //微信
        mPopView.op_weChat_payment_item.click {
            mPopView.op_aliPay.isSelected = false
            mPopView.op_weChat_payment.isSelected = true
            payType = 1

        }

        /**
         * 支付下单
         */
        mPopView.op_button?.let {
            it.click {
                /**
                 *  获取支付类型 3.暂停支付  1微信支付  2支付宝支付
                 */
                if (payType == 1 ){
                    requestConfig(1,"sand")

                }
                if (payType == 2){
                    requestConfig(2,"sand")

                }
            }
        }

    }

    /**
     * Stores pay_version from the server. A reply without data leaves the previous value in place,
     * and errors are ignored.
     */
    private fun payVersion() {
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("channel", APKVersionCodeUtils.getFlavor())
            OkHttpUtils.getInstance().postJson(
                ApiConfig.payVersion,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户详情 data:$data")
                        val bean = Gson().fromJson(data.toString(), payBean::class.java)
                        if (bean.data == null) return
                        pay_version = bean.data.pay_version
                    }

                    override fun onError(meg: String?) {
                    }
                })
        }
    }


    /**
     * Shows loading, then uses the first channel's pay_status to choose the merchant type for
     * requestOrderList. "false" and a null data both show a suspension toast and hide loading.
     */
    private fun requestChannels() {
        showLoading(this)
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("app_id", 164)
            it.put("code", APKVersionCodeUtils.getFlavor())
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestChannel,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        val bean = Gson().fromJson(data.toString(), ChannelBean::class.java)
                        val list = bean.data
                        if (bean.data != null) {
                            when (list?.get(0)?.pay_status) {
                                "sand" -> {
                                    requestOrderList(mId, mMoney, "sand")
                                }
                                "sandH5" -> {
                                    requestOrderList(mId, mMoney, "sandH5")
                                }
                                "alipay" -> {
                                    requestOrderList(mId, mMoney, "alipay")
                                }
                                "sxy" -> {
                                    requestOrderList(mId, mMoney, "sxy")
                                }
                                "false" -> {
                                    toast(this@BrandActivity, "暂停会员充值业务！")
                                    hideLoading()
                                }
                                "primeval" -> {
                                    requestOrderList(mId, mMoney, "primeval")

                                }
                                "reapal" -> {
                                    requestOrderList(mId, mMoney, "reapal")
                                }
                            }

                        } else {
                            toast(this@BrandActivity, "暂停会员充值业务！")
                            hideLoading()
                        }
                    }

                    override fun onError(meg: String?) {
                        Logger.d("test", "获取支付信息 meg:$meg")
                        hideLoading()

                    }
                })
        }
    }

    /**
     * Posts only the token. The order type and tier id travel to
     * BrandActivityRequestOrderListCallback instead of in the body.
     */
    private fun requestOrderList(id: Int, money: String?, type: String) {
        JSONObject().let {
            it.put("token", SaveUtil.token)
            Logger.d("test", "获取支付信息 json:$it")
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestPayType,
                it.toString(),
                BrandActivityRequestOrderListCallback(type, this@BrandActivity, id)
            )
        }
    }

    /**
     * Loads config and stores it when the body parses. With pay_version 2, payType 1 uses pay_wx
     * and payType 2 uses pay_ali; "primeval", and for Alipay also "alipay", go to requestOrder and
     * other merchant types go to payItem. Any other payType shows a paused toast. With other
     * versions, nothing is dispatched.
     */
    fun requestConfig(payType: Int, type: String)
    {
        showLoading(this)
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("type", type)
            Logger.d("test", "配置信息 json:$it")
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestConfig,
                it.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "配置信息+++++ data:$data")
                        val bean = Gson().fromJson(data.toString(), ConfigBean::class.java)
                        hideLoading()
                        if (bean != null) {
                            config = bean
                        }
                        if (pay_version == 2) {
                            when (payType) {
                                1 -> {
                                    if (vipDataBean.getChannel()[0].pay_wx == "primeval") {
                                        requestOrder(mId, vipDataBean.getChannel()[0].pay_wx, payType)
                                    } else {
                                        payItem(mId, vipDataBean.getChannel()[0].pay_wx, payType)

                                    }
                                }
                                2 -> {
                                    if (vipDataBean.getChannel()[0].pay_ali == "primeval") {
                                        requestOrder(mId, vipDataBean.getChannel()[0].pay_ali, payType)

                                    } else if (vipDataBean.getChannel()[0].pay_ali == "alipay") {
                                        requestOrder(mId, vipDataBean.getChannel()[0].pay_ali, payType)

                                    } else {
                                        payItem(mId, vipDataBean.getChannel()[0].pay_ali, payType)

                                    }
                                }
                                else -> {
                                    showToastFailure(this@BrandActivity, "已暂停支付业务")
                                }

                            }
                        }


                    }

                    override fun onError(meg: String?) {
                        hideLoading()

                    }
                })
        }
    }

    /**
     * Hides the loading that requestConfig showed, then posts the tier, merchant type, pay type,
     * local IP and a terminal string. That string is IMEI_MAC/serial_pseudoID built from MacUtil.
     */
    fun payItem(id: Int, merchantType: String?, payType: Int) {
        hideLoading()
        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("merchant_type", merchantType)
            it.put("pay_type", payType)
            it.put("terminal_info", MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID())
            it.put("level_id", id)
            it.put("ip", MacUtil.getlocalIp())

            Logger.d("test", "获取订单信息 json:$it")
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestPayItem,
                it.toString(),
                BrandActivityPayItemCallback(merchantType, this@BrandActivity, payType)
            )
        }
    }

    /**
     * Builds the request for PayUtil.CashierPay from the order data and the stored config, so
     * requestConfig must have succeeded first. The sign value sent is data.sign as returned by the
     * server; signStr is only assembled and logged.
     */
    fun paymentInformation(data: PayItem.Data) {

        val json = JSONObject()
        try {
            json.put("version", data.version)
            json.put("sign_type", "MD5")
            json.put("mer_no", data.mer_no)
            json.put("mer_key", data.mer_key)
            json.put("mer_order_no", data.mer_order_no)
            json.put("create_time", data.create_time)
            json.put("expire_time", data.expire_time)
            json.put("order_amt", data.order_amt)
            json.put("notify_url", data.notify_url)
            json.put("return_url", data.return_url)
            json.put("create_ip", data.create_ip)
            json.put("goods_name", data.goods_name)
            json.put("store_id", data.store_id)
            json.put("product_code", data.product_code)
            json.put("clear_cycle", data.clear_cycle)
            val payExtra = JSONObject()
            json.put("pay_extra", data.pay_extra)
            // payExtra is filled from config.
            payExtra.put("mer_app_id", config.mer_app_id)
            payExtra.put("openid", config.openid)
            payExtra.put("buyer_id", config.buyer_id)
            payExtra.put("wx_app_id", config.wx_app_id)
            payExtra.put("gh_ori_id", config.gh_ori_id)
            payExtra.put("path_url", config.path_url)
            payExtra.put("miniProgramType", config.miniProgramType)
            json.put("accsplit_flag", config.accsplit_flag)
            json.put("jump_scheme", config.jump_scheme)
            json.put("activity_no", config.activity_no)
            json.put("benefit_amount", config.benefit_amount)


            val signStr = StringBuilder()

            // 待签名字段
            val signMap: MutableMap<String, String> = HashMap()
            signMap["version"] = json.getString("version")
            signMap["mer_no"] = json.getString("mer_no")
            signMap["mer_key"] = json.getString("mer_key")
            signMap["mer_order_no"] = json.getString("mer_order_no")
            signMap["create_time"] = json.getString("create_time")
            signMap["order_amt"] = json.getString("order_amt")
            signMap["notify_url"] = json.getString("notify_url")
            signMap["create_ip"] = json.getString("create_ip")
            signMap["store_id"] = json.getString("store_id")
            signMap["pay_extra"] = json.getString("pay_extra")
            signMap["accsplit_flag"] = json.getString("accsplit_flag")
            signMap["sign_type"] = json.getString("sign_type")
            // optString returns an empty string for a missing key, so activity_no and
            // benefit_amount join the signed fields only when config supplied a non-empty value.
            if (!TextUtils.isEmpty(json.optString("activity_no"))) {
                signMap["activity_no"] = json.getString("activity_no")
            }
            if (!TextUtils.isEmpty(json.optString("benefit_amount"))) {
                signMap["benefit_amount"] = json.getString("benefit_amount")
            }


            // Pairs are joined in the order sortMap returns, each followed by &. For example,
            // version=1 and mer_no=2 in that order give "version=1&mer_no=2&".
            val sortedMap = MD5Utils.sortMap(signMap)
            for ((key, value) in sortedMap) {
                signStr.append(key).append("=").append(value)
                    .append("&")
            }
            Logger.d("test", signStr.toString())
            json.put("sign", data.sign)


            Logger.d("test", json.toString())
        } catch (e: Exception) {
            e.stackTrace
        }
        PayUtil.CashierPay(this, json.toString())

    }

    /**
     * Does nothing unless the installed WeChat's API level is at least
     * Build.PAY_SUPPORTED_SDK_INT. Otherwise it fills PayReq from the server's prepay data and
     * sends it. A thrown exception shows its message in a failure toast.
     */
    fun wxPay(wechatInfo: WeChatBean) {
        val iwxapi =
            WXAPIFactory.createWXAPI(this, wechatInfo.data.appId, false)
        if (iwxapi.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT) {
            try {
                val request =
                    PayReq()
                request.appId = wechatInfo.data.appId
                request.partnerId = wechatInfo.data.partnerId
                request.prepayId = wechatInfo.data.prepayId
                request.nonceStr = wechatInfo.data.nonceStr
                request.timeStamp =wechatInfo.data.timeStamp
                request.packageValue = wechatInfo.data.packageValue
                request.sign = wechatInfo.data.sign
                request.extData = "app data"
                showToastSuccess(this, "正在为你调起支付")
                iwxapi.sendReq(request)
            } catch (e: Exception) {
                showToastFailure(this, "异常：${e.message}")
            }
        }
    }

    //根据接口返回的订单信息调起支付宝支付
    fun executePay(data: String) {
        val runnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(data, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Registers the app id, then launches a WeChat mini program. The path is pathUrl with
     * "token_id=" plus the token appended directly, so pathUrl must already end with a query
     * separator. miniProgramType must be numeric for toInt.
     */
    private fun startWxPay(context: Context, orderInfo: OrderInfo) {
        val wxAppId = orderInfo.wxAppId
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, wxAppId)
        iwxapi.registerApp(wxAppId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = orderInfo.ghOriId
        req.path = orderInfo.pathUrl + "token_id=" + orderInfo.tokenId
        val miniprogramType = orderInfo.miniProgramType
        req.miniprogramType = miniprogramType.toInt()

        iwxapi.sendReq(req)
    }

    /**
     * Posts the tier, merchant type and pay type; handling of the order reply belongs to
     * BrandActivityRequestOrderCallback.
     */
    fun requestOrder(vip_level: Int, merchantType: String, payType: Int) {

        JSONObject().let {
            it.put("token", SaveUtil.token)
            it.put("level_id", vip_level)
            it.put("merchant_type", merchantType)
            it.put("pay_type", payType)
            Logger.d("test", "获取订单信息 json:$it")
            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestOrder,
                it.toString(),
                BrandActivityRequestOrderCallback(payType, this)
            )
        }
    }

    /**
     * Results with no data, or with any code other than RESULT_OK, are ignored. For PAY_CODE, only
     * a non-empty tokenId leads to an action, the WeChat mini program launch. For UNION_CODE,
     * pay_result is mapped case-insensitively to a message shown in a dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        "requestCode:$requestCode".aLog()
        if (data == null) {
            return
        }
        //支付结果回调
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PAY_CODE) {
                val infoOut = data.getSerializableExtra("orderInfo") as OrderInfo
                //微信支付方式
                if (!TextUtils.isEmpty(infoOut.tokenId)) {
                    startWxPay(this, infoOut)
                } else if (!TextUtils.isEmpty(infoOut.tradeNo) || !TextUtils.isEmpty(infoOut.sandTn)) {
                } else if (!TextUtils.isEmpty(infoOut.tradeUrl)) {
                }
            } else if (requestCode == UNION_CODE) {
                /*
                 * 支付控件返回字符串: success、fail、cancel
                 * 分别代表: 支付成功，支付失败，支付取消
                 */
                val bundle = data.extras ?: return
                val result = bundle.getString("pay_result")
                "result:$result".aLog()
                // For example, "SUCCESS" gives 支付成功, and null or an unknown value such as
                // "timeout" gives 支付异常.
                val resultMsg: String = if (result != null) {
                    if (result.equals("success", ignoreCase = true))
                        "支付成功"
                    else if (result.equals("fail", ignoreCase = true))

                        "支付失败"
                    else if (result.equals("cancel", ignoreCase = true))
                        "用户取消支付"
                    else
                        "支付异常"
                } else {
                    "支付异常"
                }
                val builder = AlertDialog.Builder(this)
                builder.setMessage(resultMsg)
                builder.setInverseBackgroundForced(true)
                builder.setNegativeButton("确定"
                ) { dialog, _ -> dialog.dismiss() }
                builder.create().show()
            }
        }
    }


    /**
     * When the activity is reopened by a link, the payCode query parameter is read and only
     * logged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        if (uri != null) {
            val payCode = uri.getQueryParameter("payCode")
            "payCode:$payCode".aLog()
        }
    }


    /**
     * Checks the soft keyboard state on every touch before normal dispatch continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        KeyBoardUtils.isSoftInputShow(this)
        return super.dispatchTouchEvent(ev)
    }


}
