/*
 * Runs the VIP purchase screen. It shows membership plans, rights grids and remark text, and
 * starts a payment for the plan the user picks. `start()` fires four independent requests: plan
 * list, page options, payment data and pay version. Their callbacks fill `memberList`, the views,
 * `vipDataBean` and `pay_version`, in whatever order the responses arrive. Picking a plan copies
 * its id, price and day count into `mId`, `mMoney` and `mTime`. A purchase tap then shows the
 * bottom payment popup when `pay_version` is 2; otherwise it runs `requestChannel` and
 * `requestConfig`. Order, item and config responses lead on to `payItem`, `requestOrder`,
 * `paymentInformation`, `wxPay`, `executePay` or `startWxPay`.
 */
package com.cyvetro.address.ui.activity

import android.annotation.SuppressLint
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
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.ChannelBean
import com.cyvetro.address.bean.ConfigBean
import com.cyvetro.address.bean.PayDataBean
import com.cyvetro.address.bean.PayItem
import com.cyvetro.address.bean.PublicBean
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.bean.UserEdit
import com.cyvetro.address.bean.VipListResponse
import com.cyvetro.address.bean.VipSetBean
import com.cyvetro.address.bean.WeChatBean
import com.cyvetro.address.bean.payBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.agreement.VipAgreementActivity
import com.cyvetro.address.ui.activity.agreement.VipExchangeCodeActivity
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.ui.adapter.RightsAdapter
import com.cyvetro.address.ui.adapter.VipPriceAdapter
import com.cyvetro.address.ui.adapter.VipRemarkAdapter
import com.cyvetro.address.ui.adapter.VipRightsNewAdapter
import com.cyvetro.address.ui.view.CustomPopWindow
import com.cyvetro.address.utils.APKVersionCodeUtils
import com.cyvetro.address.utils.KeyBoardUtils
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
import kotlinx.android.synthetic.main.activity_vip.*
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class VipActivity : BaseActivity() {
    /**
     * Stays 0 until `payVersion()` gets a response. Only the value 2 is checked: every other value
     * sends purchase taps down the `requestChannel` plus `requestConfig` path, so a tap made
     * before the response arrives takes that path.
     */
    private var pay_version :Int = 0
    /**
     * Set as the `what` of the message that `executePay` posts to `mHandler` with the Alipay
     * result map.
     */
    private var SDK_PAY_FLAG = 0
    /**
     * Shared between `initView`, which attaches it and its click listener, and `requestVipList`,
     * which fills it with the plans.
     */
    private val priceAdapter = VipPriceAdapter()
    /**
     * Holds the remark rows; `requestWalk` can replace its list with server text after `initView`
     * has shown the local defaults.
     */
    private val remarkAdapter = VipRemarkAdapter()
    /**
     * Empty until `requestVipList` succeeds. While it is empty, `iniPrice` and `iniNewPrice` only
     * change the highlight and leave `mId`, `mMoney` and `mTime` at their current values.
     */
    private var memberList: List<VipListResponse.DataBean> = ArrayList()
//    调起支付工具类参数传入
    lateinit var vipDataBean : PayDataBean

//    配置信息参数
    lateinit var config : ConfigBean

    /**
     * Same eight entries as `rightsList`, but `initView` shows it in a four-column grid instead of
     * three.
     */
    private val rightsList2 = ArrayList<PublicBean>()
    private val rightsListNew = ArrayList<PublicBean>()
    private val rightsList = ArrayList<PublicBean>()
    /**
     * Default remark lines from `initData`; `requestWalk` clears it and refills it from
     * `remark.content` when the server sends remarks.
     */
    private val remarkList = ArrayList<PublicBean>()

    /**
     * Request code compared in `onActivityResult`; a result carrying it has its `pay_result` extra
     * shown in a dialog.
     */
    private val UNION_CODE = 10
    /**
     * Request code compared in `onActivityResult`; a result carrying it has its `orderInfo` extra
     * read for a mini-program launch.
     */
    private val PAY_CODE = 100

    /**
     * Default selection used if a purchase starts before the plan list arrives; `iniPrice`,
     * `iniNewPrice` and price-row clicks overwrite these three fields together.
     */
    private var mId = 10
    var mMoney = "30"
    private var mTime = 90

    /**
     * In login mode the user detail is fetched again on every resume, so a membership gained
     * meanwhile moves the user on to `HomeActivity`. `hideLoading` clears any spinner left over
     * from a payment flow that left the screen.
     */
    override fun onResume() {
        super.onResume()
        if (login == "login"){
            requestUserDetail()
        }
        hideLoading()
    }

    /**
     * Starts true and is set false by the first plan-list response, after it copies the first
     * plan's id into `mId`.
     */
    private var state = true

    /**
     * Becomes the `login` intent extra when one is present; only the exact text `"login"` changes
     * behaviour. It is checked by back navigation, `onResume`, `onNewIntent` and the guest button.
     */
    private var login = "noLogin"

    //        判断是游客登陆还是正常的登陆   用户详情刷新界面

    private fun requestUserDetail() {
        // Posts only the stored token. A response with null `data` is ignored. Any non-null
        // `member_time`, whatever its value, sends the user to `HomeActivity` and closes this
        // screen.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val detailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
//                判断是首页还是正常
                if (detailBean.data == null)return
                if (detailBean.data.member_time!=null){
                    val intent=Intent(this@VipActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }

            override fun onError(meg: String?) {
                Logger.d(TAG,"onError: ++++++++++++$meg")
            }
        })
    }

    /**
     * Each list is cleared before it is filled, so calling this again rebuilds the entries instead
     * of appending duplicates.
     */
    override fun initData() {
//        新明细
        rightsListNew.clear()
        rightsListNew.add(PublicBean(R.drawable.img_rights_new1,"手机查找","从此不用搜百度"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new2,"一键查询","一键超便捷查询"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new3,"免除广告","让空气都清新起来"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new4,"专属客服","24小时随时在线"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new5,"个性设置","设置自己喜欢的"))
        rightsListNew.add(PublicBean(R.drawable.img_rights_new6,"超低价格","超低价格超享受"))

        //        会员权益
        rightsList.clear()
        rightsList.add(PublicBean(R.drawable.img2_rights1,"会员标识"))
        rightsList.add(PublicBean(R.drawable.img2_rights3,"保存下载"))
        rightsList.add(PublicBean(R.drawable.img2_rights4,"高清剪辑"))

        rightsList.add(PublicBean(R.drawable.img2_rights5,"专属客服"))
        rightsList.add(PublicBean(R.drawable.img2_rights6,"免除广告"))
        rightsList.add(PublicBean(R.drawable.img2_rights9,"悬浮提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights11,"口播提词"))
        rightsList.add(PublicBean(R.drawable.img2_rights12,"无限台本"))

        rightsList2.clear()
        rightsList2.add(PublicBean(R.drawable.img2_rights1,"会员标识"))
        rightsList2.add(PublicBean(R.drawable.img2_rights3,"保存下载"))
        rightsList2.add(PublicBean(R.drawable.img2_rights4,"高清剪辑"))

        rightsList2.add(PublicBean(R.drawable.img2_rights5,"专属客服"))
        rightsList2.add(PublicBean(R.drawable.img2_rights6,"免除广告"))
        rightsList2.add(PublicBean(R.drawable.img2_rights9,"悬浮提词"))
        rightsList2.add(PublicBean(R.drawable.img2_rights11,"口播提词"))
        rightsList2.add(PublicBean(R.drawable.img2_rights12,"无限台本"))

        remarkList.clear()
        remarkList.add(PublicBean(1,"1.购买会员需先查看会员专属权益；"))
        remarkList.add(PublicBean(2,"2.软件为录屏工具，如有问题联系客服；"))
        remarkList.add(PublicBean(3,"3.客服工作时间9：00-18：00；"))
        remarkList.add(PublicBean(4,"4.活动最终解释权归公司所有；"))
        remarkList.add(PublicBean(5,"5.客服邮箱：support@mail.example;"))
    }

    /**
     * Wires every click target and attaches adapters. The price widgets start in the first-plan
     * state here and are filled again once `requestVipList` returns.
     */
    override fun initView() {
        toolbar_vip.text = "VIP"
        toolbar_left_image_back?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.write_back))
        // Any non-null extra is copied, so a value other than `"login"` leaves the screen in its
        // normal, non-login behaviour.
        if (intent.getStringExtra("login")!=null){
            login = intent.getStringExtra("login").toString()
        }
        //        左侧返回
        toolbar_left_image_back.setOnClickListener {
            // In login mode, leaving clears the saved token and returns to `LoginActivity` instead
            // of just closing.
            if (login=="login"){
                SaveUtil.setToken(null)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else{
                finish()
            }
        }
        //        获取去购买
        click(btn_purchase){
            // The tap is dropped whenever `operateLock.doing` returns false for this view.
            if (!operateLock.doing(it)) return@click
            // With version 2 the popup chooses the payment method. Otherwise `requestChannel` and
            // `requestConfig(0, "sand")` run at the same time. With payType 0 and a version other
            // than 2, `requestConfig` only stores the config.
            if (pay_version == 2){
                showPopListView()
            }else{
                requestChannel()
                requestConfig(0,"sand")
            }
        }
        // Second purchase button for the new layout; it follows the same lock check and version
        // branch as `btn_purchase`.
        click(btnNewPurchase){
            if (!operateLock.doing(it)) return@click
            if (pay_version == 2){
                showPopListView()
            }else{
                requestChannel()
                requestConfig(0,"sand")
            }
        }
        //        查看协议
        click(vip_agreement_new){
            startActivity(Intent(this,VipAgreementActivity::class.java))
        }

//        会员权益
        rvRights.layoutManager=
            GridLayoutManager(this, 3)
        // Both rights grids use `RightsAdapter` with the same entries, three columns here and four
        // in `rvRights2`.
        val adapter = RightsAdapter()
        adapter.setList(rightsList)
        rvRights.adapter=adapter

        val adapter2 = RightsAdapter()
        rvRights2.layoutManager=
            GridLayoutManager(this, 4)
        adapter2.setList(rightsList2)
        rvRights2.adapter=adapter2

//        新会员权益
        rvRightNew.layoutManager=
            GridLayoutManager(this, 3)
        val newAdapter = VipRightsNewAdapter()
        newAdapter.setList(rightsListNew)
        rvRightNew.adapter=newAdapter

        //        备注说明
        rvRemark.layoutManager=LinearLayoutManager(this)
        remarkAdapter.setList(remarkList)
        rvRemark.adapter=remarkAdapter

        //        会员价格
        rvPrice.layoutManager=LinearLayoutManager(this)
        rvPrice.adapter=priceAdapter

//        （新）选中我
        priceAdapter.setOnItemClickListener(object : VipPriceAdapter.OnItemClickListener {
            // Copies the clicked plan into the selection before the lock check, so the selection
            // changes even when the purchase that follows is dropped by the lock.
            override fun onItemClick(pos: Int, view: View) {
                mId = priceAdapter.data[pos].id
                mMoney = priceAdapter.data[pos].money
                mTime = priceAdapter.data[pos].day_time
                if (!operateLock.doing(view)) return
                if (pay_version == 2){
                    showPopListView()
                }else{
                    requestChannel()
                    requestConfig(0,"sand")
                }
            }
        })

        //        查看服务协议
        click(vip_agreement){
            startActivity(Intent(this, VipAgreementActivity::class.java))
        }

        //        兑换码
        click(exchange_code_text) {
            startActivity(Intent(this, VipExchangeCodeActivity::class.java))
        }
        //        初始化（老版）
        iniPrice(0)
        //        初始化（新版）
        iniNewPrice(0)
        // The three new-layout cards map to plan indexes 0, 1 and 2 of `memberList`.
        click(newLinPrice1) {
            iniNewPrice(0)
        }
        click(newLinPrice2) {
            iniNewPrice(1)
        }
        click(newLinPrice3) {
            iniNewPrice(2)
        }
//        老版选择时间
        lin_price1.setOnClickListener {
            // Old-layout cards likewise select plan indexes 0 to 2, but use plain listeners
            // without the `click` helper.
            iniPrice(0)

        }
        lin_price2.setOnClickListener {
            iniPrice(1)

        }
        lin_price3.setOnClickListener {
            iniPrice(2)

        }
//        是否登陆用游客登陆
        click(tv_walk) {
            // In login mode guest entry is registered with the server first; otherwise the user
            // goes straight to `HomeActivity`.
            if (login == "login"){
                requestTourist()
            }
            else{
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }

        }

        click(btExchange){
            // The code is trimmed first, so a code made only of spaces counts as empty and only
            // shows the "enter a code" toast.
            var code : String = exchange_code.getEditableText().toString()
            code = code.trim()
            if (code.isNotEmpty()){
                requestExchange(code)
            }else{
                showToastFailure(this@VipActivity, "请输入兑换码")
            }

        }
    }

    /**
     * Sends token and code. Status 1 shows the server's `result` text as success; any other status
     * shows that same text as a failure. A network error shows a fixed failure message.
     */
    private fun requestExchange(code: String){
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("invite_code", code)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestExchange, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val editUser = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (editUser.status==1){
                    showToastSuccess(this@VipActivity, editUser.result)
                }else{
                    showToastFailure(this@VipActivity, editUser.result)
                }

            }

            override fun onError(meg: String?) {
                showToastFailure(this@VipActivity, "兑换失败")
            }
        })
    }

    /**
     * Marks the session as a guest with `is_tourist` 1. A status other than 1 keeps the user on
     * this screen, while a network error still goes on to `HomeActivity`.
     */
    private fun requestTourist(){
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("is_tourist", 1)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestTourist, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val editUser = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (editUser.status!=1) return
                startActivity(Intent(this@VipActivity, HomeActivity::class.java))
                finish()
            }

            override fun onError(meg: String?) {
                startActivity(Intent(this@VipActivity, HomeActivity::class.java))
                finish()
            }
        })
    }

    /**
     * The `id` is a plan index from 0 to 2; `isSelected` on the three cards drives the highlight,
     * and all three day labels get the same colour in every branch. For plans [¥9.9, ¥19.9,
     * ¥39.9], id 1 sets `mMoney` to "19.9" and both price labels to "￥19.9".
     */
    private fun iniNewPrice(id : Int){

        when (id) {
            0 -> {
                newLinPrice1.isSelected = true
                newLinPrice2.isSelected = false
                newLinPrice3.isSelected = false
                newDay1.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay2.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay3.setTextColor(ContextCompat.getColor(this, R.color.new_price))
            }
            1 -> {
                newLinPrice1.isSelected = false
                newLinPrice2.isSelected = true
                newLinPrice3.isSelected = false
                newDay1.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay2.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay3.setTextColor(ContextCompat.getColor(this, R.color.new_price))
            }

            2 -> {
                newLinPrice1.isSelected = false
                newLinPrice2.isSelected = false
                newLinPrice3.isSelected = true
                newDay1.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay2.setTextColor(ContextCompat.getColor(this, R.color.new_price))
                newDay3.setTextColor(ContextCompat.getColor(this, R.color.new_price))
            }
        }
        // Needs `memberList` to hold more than `id` entries once it is non-empty, because the
        // index is read directly.
        if(memberList.size !=0){
            mId = memberList[id].id
            mMoney = memberList[id].money
            mTime = memberList[id].day_time
            price.text = "￥"+memberList[id].money
            newPrice.text = "￥"+memberList[id].money
        }
    }

    /**
     * Old-layout selector: the chosen card gets a black price and white savings text, the other
     * two get white prices and `price_bottom` savings text. Unlike `iniNewPrice` it updates
     * `price` but not `newPrice`.
     */
    fun iniPrice(id: Int){
        when (id) {
            0 -> {
                tvPrice1Bottom.isSelected = true
                tvPrice2Bottom.isSelected = false
                tvPrice3Bottom.isSelected = false
                tvPrice1Top.isSelected = true
                lin_price1.isSelected = true
                tvPrice2Top.isSelected = false
                tvPrice3Top.isSelected = false
                lin_price2.isSelected = false
                lin_price3.isSelected = false
//                价格
                tvPrice1.setTextColor(ContextCompat.getColor(this, R.color.black))
                tvPrice2.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvPrice3.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvContent1.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvContent2.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
                tvContent3.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
            }
            1 -> {
                tvPrice1Bottom.isSelected = false
                tvPrice2Bottom.isSelected = true
                tvPrice3Bottom.isSelected = false
                tvPrice1Top.isSelected = false
                lin_price1.isSelected = false
                tvPrice2Top.isSelected = true
                tvPrice3Top.isSelected = false
                lin_price2.isSelected = true
                lin_price3.isSelected = false
//                价格
                tvPrice1.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvPrice2.setTextColor(ContextCompat.getColor(this, R.color.black))
                tvPrice3.setTextColor(ContextCompat.getColor(this, R.color.white))

                tvContent1.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
                tvContent2.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvContent3.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
            }
            2 -> {
                tvPrice1Bottom.isSelected = false
                tvPrice2Bottom.isSelected = false
                tvPrice3Bottom.isSelected = true
                tvPrice1Top.isSelected = false
                lin_price1.isSelected = false
                tvPrice2Top.isSelected = false
                tvPrice3Top.isSelected = true
                lin_price2.isSelected = false
                lin_price3.isSelected = true
//                价格
                tvPrice1.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvPrice2.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvPrice3.setTextColor(ContextCompat.getColor(this, R.color.black))
                tvContent1.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
                tvContent2.setTextColor(ContextCompat.getColor(this, R.color.price_bottom))
                tvContent3.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
        if(memberList.size !=0){
            mId = memberList[id].id
            mMoney = memberList[id].money
            mTime = memberList[id].day_time
            price.text = "￥"+memberList[id].money
        }
    }

    //请求页面所需数据
    override fun start() {
        // The four requests are independent and can finish in any order. A purchase started early
        // may therefore see `pay_version` still 0 or `vipDataBean` not yet set.
        requestVipList()
        requestWalk()
        requestData()
        payVersion()
    }

    //    请求会员列表
    private fun requestVipList() {
        // Requests the plan list for app id 164; the response fills both price layouts and
        // `priceAdapter`.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("app_id", 164)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipList, json.toString(), object : OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "会员列表 data:$data")
                val vipBean = Gson().fromJson(data.toString(), VipListResponse::class.java)
                if (vipBean.data != null) {
                    // `memberList` is assigned before `iniPrice(0)` and `iniNewPrice(0)` run, so
                    // those calls copy plan 0 into the selection. The fixed indexes 0 to 2 below
                    // expect at least three plans.
                    memberList = vipBean.data

                    if (state){
                        mId = vipBean.data[0].id
                        state = false
                    }
//            显示老版
                    iniPrice(0)
                    // 显示（新）默认第一个
                    iniNewPrice(0)
                    price.text = "￥"+vipBean.data[0].money
                    //     原（新）价格
                    newDay1.text = "￥"+StringUtil.ifMoney(vipBean.data[0].money)
                    newDay2.text = "￥"+StringUtil.ifMoney(vipBean.data[1].money)
                    newDay3.text = "￥"+StringUtil.ifMoney(vipBean.data[2].money)

                    newPrice1.text = vipBean.data[0].day_time.toString()+"天会员"
                    newPrice2.text = vipBean.data[1].day_time.toString()+"天会员"
                    newPrice3.text = vipBean.data[2].day_time.toString()+"天会员"

                    tvPrice1.text = "￥${StringUtil.ifMoney(vipBean.data[0].money)}"
                    tvPrice2.text = "￥${StringUtil.ifMoney(vipBean.data[1].money)}"
                    tvPrice3.text = "￥${StringUtil.ifMoney(vipBean.data[2].money)}"



//            备注时间
                    tvRemark1.text = vipBean.data[0].day_time.toString()+"天"
                    tvRemark2.text = vipBean.data[1].day_time.toString()+"天"
                    tvRemark3.text = vipBean.data[2].day_time.toString()+"天"
//             原价
                    original1.text = "￥" + StringUtil.ifMoney(vipBean.data[0].originalMoney)
                    original2.text = "￥" + StringUtil.ifMoney(vipBean.data[1].originalMoney)
                    original3.text = "￥" + StringUtil.ifMoney(vipBean.data[2].originalMoney)
//               会员立减
                    val money1 = StringUtil.ifMoney(vipBean.data[0].originalMoney).toDouble()-
                            StringUtil.ifMoney(vipBean.data[0].money).toDouble()

                    val money2 = StringUtil.ifMoney(vipBean.data[1].originalMoney).toDouble()-
                            StringUtil.ifMoney(vipBean.data[1].money).toDouble()

                    val money3 = StringUtil.ifMoney(vipBean.data[2].originalMoney).toDouble()-
                            StringUtil.ifMoney(vipBean.data[2].money).toDouble()


                    // The saving is original price minus price as a Double, so it prints with a
                    // decimal point: 60 and 30 give "立省30.0元".
                    tvContent1.text = "立省"+money1+"元"
                    tvContent2.text = "立省"+money2+"元"
                    tvContent3.text = "立省"+money3+"元"
                    // Refills the new-layout list with the same plans; its row clicks read
                    // `priceAdapter.data` by position.
                    priceAdapter.setList(vipBean.data)
                    priceAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "会员列表 meg:$meg")
            }
        })
    }

    //    获取悬浮提词，试看内容信息
    private fun requestWalk() {
        // Reads the page options. With `is_head` 1 the primary layout is shown and each option
        // below is applied when its id or flag is positive and its content object is present. Any
        // other value shows the news layout with `bg_new`. A response with null `data` changes no
        // views, and `hideLoading` runs on every success and error.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipSet, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val walk = Gson().fromJson(data.toString(), VipSetBean::class.java)
                if (walk.data != null) {
                    if (walk.data.data.is_head == 1){
                        findViewById<RelativeLayout>(R.id.news).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.primary).visibility = View.VISIBLE
                        // The bundled background goes in first; a server image below replaces it,
                        // and without one it is replaced by solid black.
                        Glide.with(this@VipActivity).load(R.drawable.vip_bg).into(findViewById<ImageView>(R.id.vipImg))
//                    判断6个参数

                        //                    悬浮词
                        if (walk.data.data.visit_id > 0 && walk.data.data.visit != null) {
                            findViewById<LinearLayout>(R.id.linWalk).visibility = View.VISIBLE
                            // The guest entry `tv_walk` takes its label from the server's `visit`
                            // content.
                            findViewById<TextView>(R.id.tv_walk).text = walk.data.data?.visit?.content
                        } else {
                            findViewById<LinearLayout>(R.id.linWalk).visibility = View.GONE
                        }
                        //                 会员背景图
                        if (walk.data.data.material_id > 0 && walk.data.data.material != null) {
                            Glide.with(this@VipActivity).load(walk.data.data?.material?.content)
                                .into(findViewById<ImageView>(R.id.vipImg))
                        } else {
                            findViewById<ImageView>(R.id.vipImg).setImageDrawable(getDrawable(R.color.black))
                        }
                        //                   顶部提示内容
                        if (walk.data.data.is_top > 0 && walk.data.data.top != null) {
                            findViewById<TextView>(R.id.head_text).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.head_text).text = walk.data.data?.top?.content
                        } else {
                            findViewById<TextView>(R.id.head_text).visibility = View.GONE
                        }
                        //                  是否允许兑换
                        if (walk.data.data.is_exchange > 0 && walk.data.data.is_exchange > 0) {
                            findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.linCode).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.lin_agreement).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.linCode).visibility = View.GONE
                        }
                        //                 Toolbar 文字内容
                        if (walk.data.data.head_id > 0 && walk.data.data.head != null) {
                            // Toolbar title comes from `head` content when present; otherwise it
                            // is reset to "VIP".
                            findViewById<TextView>(R.id.toolbar_vip).text = walk.data.data?.head!!.content
                        } else {
                            findViewById<TextView>(R.id.toolbar_vip).text = "VIP"
                        }
                        //                备注
                        if (walk.data.data.remark_id > 0 && walk.data.data.remark != null) {
                            findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.VISIBLE
                            // Server remarks replace the local defaults entirely, each one tagged
                            // with its list index starting at 0.
                            remarkList.clear()
                            Logger.d(TAG,"onSuccess: +++++++++++"+walk.data.data?.remark!!.content)
                            for (i in (walk.data.data?.remark!!.content.indices)) {
                                remarkList.add(PublicBean(i, walk.data.data?.remark!!.content[i]))
                            }
                            remarkAdapter.setList(remarkList)
                            remarkAdapter.notifyDataSetChanged()
                        } else {
                            findViewById<LinearLayout>(R.id.lvRemarks).visibility = View.GONE
                        }
                    }else{
                        // Shows the alternate background image and layout when the server does not
                        // choose the primary header layout.
                        findViewById<ImageView>(R.id.bg_new).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.vipImg).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.news).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.primary).visibility = View.GONE
                    }

                }
                hideLoading()
            }

            override fun onError(meg: String?) {
                Logger.d("test", "获取支付信息 meg:$meg")
                hideLoading()
            }
        })
    }

    //    请求支付数据
    private fun requestData() {
        // Sends the token and build flavor, and keeps the parsed `PayDataBean` in `vipDataBean`.
        // `showPopListView` and the version-2 branch of `requestConfig` read
        // `vipDataBean.channel[0]`, so they need this response first.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(ApiConfig.requestVipData, json.toString(), object : OkHttpUtils.HttpCallBack {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "支付数据 data:$data")
                val bean = Gson().fromJson(data.toString(), PayDataBean::class.java)
                if (bean == null) return
                vipDataBean = bean
            }

            override fun onError(meg: String?) {
                Logger.d("test", "支付数据 meg:$meg")
            }
        })
    }

    //    请求订单信息
    fun requestOrder(id: Int, payCode: String, payType: Int) {

        // Posts plan id, merchant code and pay type. The response goes to
        // `VipActivityRequestOrderCallback` along with `payType` and this activity.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("level_id", id)
        json.put("merchant_type", payCode)
        json.put("pay_type", payType)
        Logger.d("test", "获取订单信息 json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestOrder, json.toString(), VipActivityRequestOrderCallback(payType,this))
    }


    //    原版支付获取支付列表
    private fun requestChannel() {
        // Only the first channel's `pay_status` decides the route. The six known codes call
        // `requestOrderList` with the current selection, and `"false"` or null data shows the
        // suspension toast. Any other value matches no branch, so the loading indicator shown here
        // stays up.
        showLoading(this)
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("app_id", 164)
        json.put("code", APKVersionCodeUtils.getFlavor())

        OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                val channelBean = Gson().fromJson(data.toString(), ChannelBean::class.java)
                if (channelBean.data != null) {
                    when (channelBean.data[0].pay_status) {
                        "alipay" -> {
                            requestOrderList(mId, mMoney, "alipay")
                        }
                        "primeval" -> {
                            requestOrderList(mId, mMoney, "primeval")
                        }
                        "reapal" -> {
                            requestOrderList(mId, mMoney, "reapal")
                        }
                        "sandH5" -> {
                            requestOrderList(mId, mMoney, "sandH5")
                        }
                        "sxy" -> {
                            requestOrderList(mId, mMoney, "sxy")
                        }
                        "sand" -> {
                            requestOrderList(mId, mMoney, "sand")
                        }
                        "false" -> {
                            toast(this@VipActivity, "暂停会员充值业务！")
                            hideLoading()
                        }
                    }
                } else {
                    toast(this@VipActivity, "暂停会员充值业务！")
                    hideLoading()
                }

            }

            override fun onError(meg: String?) {
                Logger.d("test", "获取支付信息 meg:$meg")
                hideLoading()

            }
        })
    }

    //    获取配置信息
    fun requestConfig(payType: Int, type: String) {
        // Loading is hidden as soon as a response arrives, and a non-null bean is kept in
        // `config`. Routing happens only when `pay_version` is 2: payType 1 takes the WeChat code,
        // 2 the Alipay code, and anything else shows a suspension toast. A network error only
        // hides loading.
        showLoading(this)
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("type", type)
        Logger.d("test", "配置信息 json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestConfig, json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "配置信息+++++ data:$data")
                    val bean = Gson().fromJson(data.toString(), ConfigBean::class.java)
                    hideLoading()
                    if (bean != null) {
                        config = bean
                    }
                    if (pay_version == 2){
                        when (payType) {
                            1 -> {
//                    wx
                                if (vipDataBean.channel[0].pay_wx == "primeval") {
                                    requestOrder(mId, vipDataBean.channel[0].pay_wx, payType)
                                } else {
                                    payItem(mId, vipDataBean.channel[0].pay_wx, payType)
                                }
                            }
                            2 -> {
//                    aliPay
                                if (vipDataBean.channel[0].pay_ali == "primeval") {
                                    requestOrder(mId, vipDataBean.channel[0].pay_ali, payType)
                                } else if (vipDataBean.channel[0].pay_ali == "alipay") {
                                    requestOrder(mId, vipDataBean.channel[0].pay_ali, payType)
                                } else {
                                    payItem(mId, vipDataBean.channel[0].pay_ali, payType)
                                }
                            }
                            else -> {
                                showToastFailure(this@VipActivity, "已暂停支付业务")
                            }
                        }

                    }


                }

                override fun onError(meg: String?) {
                    hideLoading()
                }
            })
    }

    // 获取支付方式
    private fun requestOrderList(id: Int, money: String, payCode: String) {
        // Only the token is posted. The merchant code and plan id travel to
        // `VipActivityRequestOrderListCallback` with this activity.
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        Logger.d("test", "获取支付信息 json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayType, json.toString(), VipActivityRequestOrderListCallback(payCode,this,id))
    }


    /**
     * 获取订单支付信息
     */
    fun payItem(id: Int, payCode: String, payType: Int) {
        // Hides loading before posting. The response goes to `VipActivityPayItemCallback` with the
        // merchant code and pay type.
        Logger.d("test", "获取支付信息 payItem++++++++++++++:$payCode")
        hideLoading()

        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("merchant_type", payCode)
        json.put("pay_type", payType)
        // Device identity is packed into one string shaped like `IMEI_MAC/serial_pseudoID`, in
        // that order.
        json.put(
            "terminal_info", MacUtil.getIMEI(this) + "_" + MacUtil.getMac(this) + "/" + MacUtil.getSerialNumber() + "_" + MacUtil.getUniquePsuedoID()
        )
        json.put("level_id", id);
        json.put("ip", MacUtil.getlocalIp());

        Logger.d("test", "获取订单信息 json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestPayItem, json.toString(), VipActivityPayItemCallback(payCode,this,payType))

    }


    /**
     * 底部弹出，选择支付方式
     */
    @SuppressLint("SetTextI18n")
    private fun showPopListView() {
        // Dims the window to half opacity; the dismiss listener sets it back to full. The popup is
        // half the screen height and is anchored at the bottom of a freshly inflated
        // `activity_vip` view. Alipay is preselected when enabled, WeChat is used when only it is
        // enabled, and payType 3 marks both as off.
        bgAlpha(0.5f)//背景变灰
//         默认值
        var payType = 3
        //        获取屏幕 高
        val height = windowManager.defaultDisplay.height
        val mView = LayoutInflater.from(this).inflate(R.layout.template_order_payment_method, null)
        //处理弹窗
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_vip, null)
        mView.findViewById<TextView>(R.id.op_time).text = "${mTime}天会员"
        Logger.d(TAG,"showPopListView: +++++++++++++++"+vipDataBean.channel[0].discount)
        // The discount is compared as exact text, so only `"0.00"` hides the discount rows; `"0"`
        // would show them.
        if (vipDataBean.channel[0].discount == "0.00"){
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.GONE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.GONE
        }else{
            mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.VISIBLE
            mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.VISIBLE

        }
        mView.findViewById<TextView>(R.id.op_pay_reduction).text = "立减${vipDataBean.channel[0].discount}元"
        mView.findViewById<TextView>(R.id.op_original_price).text = "¥"+StringUtil.ifMoney(mMoney)
        mView.findViewById<TextView>(R.id.op_original_price).paint.isAntiAlias = true
        mView.findViewById<TextView>(R.id.op_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val popWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(mView)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, (height * 0.5).toInt())//显示大小
            .setOnDissmissListener {
                bgAlpha(1.0f)
            }
            .setAnimationStyle(R.style.PopAnimation)
            .create()
            .showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
//        判断支付类型
        if (vipDataBean.channel[0].is_pay_wx == 1) {
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.op_line).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.GONE
        }else{
            mView.findViewById<ImageView>(R.id.op_weChat_payment).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
        }
        if (vipDataBean.channel[0].is_pay_ali == 1) {
//            支付宝默认选中
            mView.findViewById<ImageView>(R.id.op_aliPay).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.VISIBLE
            mView.findViewById<TextView>(R.id.op_original_price).visibility = View.VISIBLE
//            判断折扣价格
            if (vipDataBean.channel[0].discount == "0.00"){
                mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.GONE
                mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.GONE
            }else{
                mView.findViewById<LinearLayout>(R.id.op_lin_reduction).visibility = View.VISIBLE
                mView.findViewById<CardView>(R.id.op_original_price_lin).visibility = View.VISIBLE
            }
            // The Alipay price is the plan price minus the channel discount: `mMoney` "30" with
            // discount "5.00" gives 25.0, which is then formatted through `ifMoney`.
            val finalMoney = mMoney.toDouble()-vipDataBean.channel[0].discount.toDouble()
            mView.findViewById<Button>(R.id.op_button).text = "支付宝支付：${StringUtil.ifMoney(finalMoney.toString())}元"
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(finalMoney.toString())
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true

            payType = 2
        } else {
            mView.findViewById<ImageView>(R.id.op_aliPay).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.op_aliPay_item).visibility = View.GONE
            mView.findViewById<View>(R.id.op_line).visibility = View.GONE
            // WeChat is charged the full `mMoney` with no discount, both here and in its click
            // handler.
            if (vipDataBean.channel[0].is_pay_wx == 1)  {
//                微信方式
                mView.findViewById<Button>(R.id.op_button).text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
                mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
                mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)
                payType = 1
            } else {
                mView.findViewById<Button>(R.id.op_button).text = "暂停支付业务"
                payType = 3
            }

        }

        // 关闭弹窗
        click(mView.findViewById<LinearLayout>(R.id.op_pay_close)) {
            // Closing through this button also fires the dismiss listener, which restores the
            // background opacity.
            popWindow.dissmiss()
        }
        // 支付宝点击
        click(mView.findViewById<LinearLayout>(R.id.op_aliPay_item)) {
            // Recomputes the discounted Alipay price each time, so the label always matches the
            // current `mMoney` and discount.
            val money = mMoney.toDouble() - vipDataBean.channel[0].discount.toDouble()
            val finalMoney = StringUtil.ifMoney(money.toString())
            payType = 2
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isEnabled = false
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = false
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = true
            mView.findViewById<Button>(R.id.op_button).text = "支付宝支付：${finalMoney}元"
            mView.findViewById<TextView>(R.id.op_price).text = finalMoney
        }
        // 微信点击
        click(mView.findViewById<LinearLayout>(R.id.op_weChat_payment_item)) {
            // Switching to WeChat shows the undiscounted price again and sets payType to 1.
            payType = 1
            mView.findViewById<ImageView>(R.id.op_aliPay).isSelected = false
            mView.findViewById<ImageView>(R.id.op_weChat_payment).isSelected = true
            mView.findViewById<Button>(R.id.op_button).text = "微信支付：${StringUtil.ifMoney(mMoney)}元"
            mView.findViewById<TextView>(R.id.op_price).text = StringUtil.ifMoney(mMoney)
        }
        //        支付按钮
        val prepay: Button? = mView.findViewById(R.id.op_button)
        if (prepay != null) {
            click(prepay) {
                // Dismisses before paying, so the dimmed background is restored before any network
                // request or hand-off to a payment app.
                popWindow.dissmiss()
//                点击调取支付方法
                when (payType) {
                    // For Alipay only a "primeval" code goes through requestConfig first, which then
                    // calls requestOrder because pay_version is 2 on this path; other codes go
                    // straight to payItem. WeChat always loads the config first, since its
                    // mini-program launch reads it.
                    2 -> {
                        //支付宝支付
                        if (vipDataBean.channel[0].pay_ali == "primeval") {
                            requestConfig(payType, vipDataBean.channel[0].pay_ali)
                        } else {
                            payItem(mId, vipDataBean.channel[0].pay_ali, payType)
                        }
                    }
                    // payType 3 means neither method is enabled, so the button does nothing.
                    3 -> {
                        //                    暂停支付
                    }
                    else -> {
                        //                   微信
                        requestConfig(payType, vipDataBean.channel[0].pay_wx)
                    }
                }
            }
        }
    }


    //    支付信息  支付宝
    fun paymentInformation(data: PayItem.Data) {
        // Builds the cashier JSON from the server order fields plus values from `config`, then
        // hands it to `PayUtil.CashierPay`. It reads `config`, so `requestConfig` must have
        // succeeded first. An exception while building is caught, and `CashierPay` still receives
        // the fields added up to that point.
        val json = JSONObject()
        try {
            json.put("version", data.version)
            json.put("sign_type", "MD5") //签名方式
            json.put("mer_no", data.mer_no) //商户id
            json.put("mer_key", data.mer_key) //商户秘钥
            json.put("mer_order_no", data.mer_order_no)
            json.put("create_time", data.create_time)
            json.put("expire_time", data.expire_time)
            json.put("order_amt", data.order_amt)
            json.put("notify_url", data.notify_url)
            json.put("return_url", data.return_url)
            json.put("create_ip", data.create_ip)
            json.put("goods_name", data.goods_name)
            json.put("store_id", data.store_id)
            json.put("product_code", data.product_code) //支付类型
            json.put("clear_cycle", data.clear_cycle)

            val payExtra = JSONObject()

            // `pay_extra` is sent exactly as the server returned it in the order data.
            json.put("pay_extra", data.pay_extra)

            payExtra.put("mer_app_id", config.mer_app_id) //小程序appid
            payExtra.put("openid", config.openid) //openid
            payExtra.put("buyer_id", config.buyer_id) //buyer_id
            payExtra.put("wx_app_id", config.wx_app_id) //跳转微信app的appid
            payExtra.put("gh_ori_id", config.gh_ori_id) //跳转微信app 的gh_id
            payExtra.put("path_url", config.path_url) //跳转微信的路径和参数
            payExtra.put("miniProgramType", config.miniProgramType) //小程序类型
            json.put("accsplit_flag", config.accsplit_flag) //是否分账
            json.put("jump_scheme", config.jump_scheme) //支付结果后跳转参数
            json.put("activity_no", config.activity_no) //商户优惠编号
            json.put("benefit_amount", config.benefit_amount) //订单优惠金额
            val signKey = config.signKey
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
            // `activity_no` and `benefit_amount` join the map only when they are non-empty, while
            // every other field is copied unconditionally with `getString`.
            if (!TextUtils.isEmpty(json.optString("activity_no"))) {
                signMap["activity_no"] = json.getString("activity_no")
            }
            if (!TextUtils.isEmpty(json.optString("benefit_amount"))) {
                signMap["benefit_amount"] = json.getString("benefit_amount")
            }
            val sortedMap = MD5Utils.sortMap(signMap)
            val sb = StringBuilder()
            for ((key, value) in sortedMap) {
                sb.append(key).append("=").append(value).append("&")
            }
            sb.append("key").append("=").append(signKey)
            // 签名由服务端生成，直接传入json参数
            json.put("sign", data.sign)
            Logger.d("test", json.toString())
        } catch (e: Exception) {
            e.stackTrace
        }

        PayUtil.CashierPay(this, json.toString())
    }


    //    微信支付
    fun wxPay(wechatInfo: WeChatBean) {
        // 微信支付AppId
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(this, wechatInfo.data.appId, false)
        // 检查当前微信的版本是否支持微信支付
        val wxAppSupportApi: Int = wxApi.getWXAppSupportAPI()
        // Below `PAY_SUPPORTED_SDK_INT` nothing is sent and no message is shown. Every `PayReq`
        // field except `extData` comes straight from the server's `WeChatBean`.
        if (wxAppSupportApi >= Build.PAY_SUPPORTED_SDK_INT) {
            try {
                // 创建支付请求对象
                val req = PayReq()
                req.appId = wechatInfo.data.appId
                req.partnerId = wechatInfo.data.partnerId
                req.prepayId = wechatInfo.data.prepayId
                req.nonceStr = wechatInfo.data.nonceStr
                req.timeStamp = wechatInfo.data.timeStamp
                req.packageValue = wechatInfo.data.packageValue
                req.sign = wechatInfo.data.sign
                req.extData = "app data"
                showToastSuccess(this, "正在为你调起支付")
                // `sendReq` hands the request to the WeChat app; this method does not wait for the
                // payment outcome.
                wxApi.sendReq(req)
            } catch (e: Exception) {
                showToastFailure(this, "异常：" + e.message)
            }
        }
    }

    /**
     * `payV2` blocks until the user finishes in the Alipay flow, so it runs on a new thread. The
     * result map is then posted to `mHandler` with `what` set to `SDK_PAY_FLAG`.
     */
    fun executePay(signData : String){
        val runnable = Runnable {
            //构造PayTask 对象
            val alipay = PayTask(this)
            //调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(signData, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result

            mHandler.sendMessage(msg)
        }
        Thread(runnable).start()
    }

    private val mHandler: Handler = VipActivityHandler()

    /**
     * Registers the order's WeChat app id and opens the mini program. The path is `pathUrl` plus
     * `token_id=` plus the token, so `pages/pay?` with token `abc` gives `pages/pay?token_id=abc`.
     * The program type must be numeric text, since `Integer.parseInt` throws otherwise.
     */
    private fun startWxPay(
        context: Context,
        orderInfo: OrderInfo?
    ) {
        val wxAppId = orderInfo!!.getWxAppId()
        val wxApi = WXAPIFactory.createWXAPI(context, wxAppId)
        wxApi.registerApp(wxAppId)
        //拉起小程序页面
        val req = WXLaunchMiniProgram.Req()
        //小程序原始ID
        req.userName = orderInfo.getGhOriId()
        //拉起小程序页面的路径
        req.path = orderInfo.getPathUrl().toString() + "token_id=" + orderInfo.getTokenId()
        //小程序版本类型
        val miniProgramType = orderInfo.getMiniProgramType()
        req.miniprogramType = Integer.parseInt(miniProgramType)
        wxApi.sendReq(req)
    }


    /**
     * Ignores results with null data or a code other than `RESULT_OK`. For `PAY_CODE`, an order
     * carrying a token id opens the WeChat mini program. For `UNION_CODE`, `pay_result` is matched
     * without regard to case, so "SUCCESS" shows 支付成功, and a missing or unknown value shows 支付异常.
     */
    override  fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // 根据返回码的不同，分别进行处理，并获取返回消息
        if (resultCode == RESULT_OK) {
            if (requestCode == PAY_CODE) {
                val orderInfo = data.getSerializableExtra("orderInfo") as OrderInfo?
                if (!TextUtils.isEmpty(orderInfo!!.getTokenId())) {
                    startWxPay(this, orderInfo)
                } else if (TextUtils.isEmpty(orderInfo.getTradeNo()) && TextUtils.isEmpty(orderInfo.getSandTn())) {
                    if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                    }
                }
            } else if (requestCode == UNION_CODE) {
                // A result with no extras is dropped before any dialog is built.
                val extras = data.extras ?: return
                val result = extras.getString("pay_result")
                val noticeText =
                    if (result != null) {
                        if (result.equals("success", ignoreCase = true)) {
                            "支付成功"
                        } else if (result.equals("fail", ignoreCase = true)) {
                            "支付失败"
                        } else if (result.equals("cancel", ignoreCase = true)) {
                            "用户取消支付"
                        } else {
                            "支付异常"
                        }
                    } else {
                        "支付异常"
                    }
                // The outcome is shown in a dialog whose single button only dismisses it.
                val builder = AlertDialog.Builder(this)
                builder.setMessage(noticeText)
                builder.setInverseBackgroundForced(true)
                builder.setNegativeButton("确定") { dialog, _ -> dialog.dismiss() }
                val alert = builder.create()
                alert.show()
            }
        }
    }


    /**
     * Asks the server which payment flow this build flavor uses. A null `data` or a network error
     * leaves `pay_version` unchanged, which is 0 unless an earlier response set it.
     */
    private fun payVersion() {
        val json = JSONObject()
        json.put("token", SaveUtil.getToken())
        json.put("channel", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(ApiConfig.payVersion, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情 data:$data")
                val versionBean = Gson().fromJson(data.toString(), payBean::class.java)
                if (versionBean.data == null) return
                pay_version = versionBean.data.pay_version

            }

            override fun onError(meg: String?) {
            }
        })
    }

    override fun onNewIntent(intent: Intent) { // 此方法适用于启动模式为SingleTask/SingleTop的Activity
        super.onNewIntent(intent)
        //获取回调地址
        val data = intent.data
        // In login mode a delivered intent also refreshes the user detail, the same as `onResume`,
        // so a finished membership moves the user on to `HomeActivity`.
        if (login == "login"){
            requestUserDetail()
        }
        if (data != null) {
            val payCode = data.getQueryParameter("payCode");
        }
    }

    /**
     * Runs `KeyBoardUtils.isSoftInputShow` on every touch, then dispatches normally; this method
     * never consumes the event itself.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        KeyBoardUtils.isSoftInputShow(this)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Same rule as the toolbar back button: in login mode the token is cleared and `LoginActivity`
     * opens; otherwise the screen simply closes.
     */
    override fun onBackPressed() {
        if (login == "login"){
            SaveUtil.setToken(null)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else{
            finish()
        }
    }

    /**
     * The same layout is inflated a second time in `showPopListView`, only to serve as the popup's
     * anchor view.
     */
    override fun layoutId(): Int = R.layout.activity_vip
}
