/*
 * Shows the account page: a header with avatar, nickname and membership expiry, a menu list, a
 * logout button and the app version label. initData fills mList with four icon and label entries,
 * and initView hands them to a MineAdapter on rvMine and routes each tapped row to an activity by
 * its label. Every onResume calls start(), which posts the saved token for user details and fills
 * the header and userId from the reply. Logging out clears the saved token, resets the header to
 * its logged-out texts and opens LoginActivity. requestLogout does the same only after the server
 * answers with status 1.
 */
package com.cyvetro.address.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseApplication
import com.cyvetro.address.base.BaseFragment
import com.cyvetro.address.bean.PublicBean
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.bean.UserEdit
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.CustomerServiceActivity
import com.cyvetro.address.ui.activity.VipActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.ui.adapter.MineAdapter
import com.cyvetro.address.ui.view.BaseDialog
import com.cyvetro.address.utils.APKVersionCodeUtils
import com.cyvetro.address.utils.DateUtil
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.OkHttpUtils.HttpCallBack
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.isNotNull
import com.google.gson.Gson
import org.json.JSONObject

class Home4Fragment : BaseFragment() {

    /**
     * Server-side user id that requestLogout sends. It stays 0 until a start() reply with non-null
     * data has been applied, and each such reply overwrites it.
     */
    private var userId = 0

    /**
     * Menu rows for rvMine. Each row's content label is also the key the item click handler
     * matches on, so a label changed here must be changed in its when branch too.
     */
    private val mList = mutableListOf<PublicBean>()

    private var bannerList: MutableList<Any> = ArrayList()

    companion object {
        fun newInstance(): Home4Fragment {
            return Home4Fragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_4
    }

    override fun initData() {
        // The order of these adds fixes the row order, and the click handler indexes this same
        // list by the tapped position.
        mList.add(PublicBean(R.drawable.img_mine_vip, "会员中心"))
        mList.add(PublicBean(R.drawable.img_mine_private, "隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register, "用户协议"))
        mList.add(PublicBean(R.drawable.img_mine_phone, "专属客服"))

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.rvMine).layoutManager =
            LinearLayoutManager(context)

        // The adapter is local to initView, so later changes to mList reach it only through this
        // setList call.
        val rvAdapter = MineAdapter()

        rvAdapter.setList(mList)

        requireView().findViewById<RecyclerView>(R.id.rvMine).adapter = rvAdapter

        // Tapping the profile row opens InformationActivity.
        click(requireView().findViewById<LinearLayout>(R.id.lvInformation)) {
            startActivity(
                Intent(
                    activity,
                    InformationActivity::class.java
                )
            )
        }

        click(requireView().findViewById<ImageView>(R.id.go_vip)) {
            startActivity(Intent(activity, VipActivity::class.java))
        }

        // Wires the logout button and the version label; like the rest of initView it relies on
        // requireView, so the fragment's view must already exist.
        initClick()

        rvAdapter.setOnItemClickListener { _, _, position ->
            Logger.d("test", "click position$position")
            // Dispatches on the row's label text rather than its position, so a label with no
            // matching branch does nothing when tapped.
            when (mList[position].content) {
                "会员中心" -> {
                    startActivity(Intent(activity, VipActivity::class.java))
                }
                "隐私协议" -> {
                    startActivity(Intent(activity, PrivateActivity::class.java))
                }
                "用户协议" -> {
                    startActivity(Intent(activity, ClauseActivity::class.java))
                }
                "专属客服" -> {
                    startActivity(Intent(activity, CustomerServiceActivity::class.java))
                }

                "退出账号" -> {
                    // With no saved token no dialog is shown, so logging out while logged out is a
                    // no-op.
                    if (SaveUtil.getToken() == null) {
                        return@setOnItemClickListener
                    }
                    BaseDialog.create(
                        activity, "是否退出当前帐户", "", "确定",
                        {
                            // On confirm, the token is cleared, the header is reset to the default
                            // avatar and logged-out texts, and LoginActivity opens with
                            // FLAG_ACTIVITY_CLEAR_TOP, which drops the activities above an
                            // existing LoginActivity in the task.
                            SaveUtil.setToken(null)
                            Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(
                                requireView().findViewById<ImageView>(R.id.head_view)
                            )
                            requireView().findViewById<TextView>(R.id.tvName)
                                ?.setText("昵称：暂未登录")
                            requireView().findViewById<TextView>(
                                R.id.tvTime
                            )?.setText("会员有效期：暂无开通会员")
                            startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        },
                        "取消", null, true, true, false
                    ).show()
                }
                "注销账号" -> {
                    if (SaveUtil.getToken() == null) {
                        return@setOnItemClickListener
                    }
                    // Only the confirm action calls requestLogout. The header is reset later, and
                    // only if the server reply reports success.
                    BaseDialog.create(
                        activity, "是否删除当前帐户", "", "确定",
                        { requestLogout() },
                        "取消", null, true, true, false
                    ).show()
                }
            }
        }
    }

    private fun initClick() {
        // Same flow as the logout row: with a token saved, confirming clears it, resets the header
        // and opens LoginActivity; with no token the click is ignored.
        click(requireView().findViewById<Button>(R.id.logout)) {
            if (SaveUtil.getToken() != null) {
                BaseDialog.create(activity, "是否退出当前帐户", "", "确定", {
                    SaveUtil.setToken(null)
                    Glide.with(BaseApplication.mContext).load(R.drawable.img_headview_default).into(
                        requireView().findViewById<ImageView>(R.id.head_view)
                    )
                    requireView().findViewById<TextView>(R.id.tvName)
                        ?.setText("昵称：暂未登录")
                    requireView().findViewById<TextView>(
                        R.id.tvTime
                    )?.setText("会员有效期：暂无开通会员")
                    startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }, "取消", null, true, true, false).show()
            }
        }
        // Shows the version name from APKVersionCodeUtils after a "V" prefix.
        requireView().findViewById<TextView>(R.id.edition).text =
            "版本号:V" + APKVersionCodeUtils.getVerName(activity)

    }

    /**
     * Sends the saved token together with userId, so a call made before start() has applied a
     * reply sends id 0.
     */
    private fun requestLogout() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("id", userId)
        Logger.d("test", "注销账户 json:$jsonObject")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.requestLogout, jsonObject.toString(), object : HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "注销账户 data:$data")
                    val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                    // Only status 1 counts as success; any other status leaves the token and
                    // header as they were.
                    if (userEdit.status == 1) {
                        // LoginActivity is started before the token is cleared and the views are
                        // reset. Here tvTime gets the upgrade prompt, not the dialog's
                        // no-membership text.
                        startActivity(Intent(activity, LoginActivity::class.java))
                        SaveUtil.setToken(null)
                        Glide.with(BaseApplication.mContext)
                            .load(R.drawable.img_headview_default)
                            .into(requireView().findViewById<ImageView>(R.id.head_view))
                        requireView().findViewById<TextView>(R.id.tvName)
                            ?.setText("昵称：暂未登录")
                        requireView().findViewById<TextView>(R.id.tvTime)
                            ?.setText("升级VIP，享受更多专属特权")
                    }
                }

                // Failures are only logged; the token and the header are kept.
                override fun onError(meg: String?) {
                    Logger.d("test", "注销账户 meg:$meg")
                }
            })
    }

    /**
     * Posts a new nickname with the saved token. Putting a null avatar removes that key from an
     * org.json object, so the body carries only token and name.
     */
    private fun editName(name: String) {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        jsonObject.put("name", name)
        jsonObject.put("avatar", null)
        Logger.d("test", "用户详情 json:$jsonObject")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.requestUserEdit, jsonObject.toString(), object : HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                    if (userEdit.status == 1) {
                        // The nickname is shown only while a token is still saved, so a reply that
                        // arrives after a logout leaves the logged-out text in place.
                        if (isNotNull(SaveUtil.getToken())) {
                            // Uses view? so a reply that arrives after the view is destroyed
                            // changes nothing.
                            view?.findViewById<TextView>(R.id.tvName)?.text = "昵称：$name"
                        }
                    }
                }

                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }
            })
    }

    /**
     * Fetches user details for the saved token and fills the header and userId from the reply;
     * onResume calls it again each time the page comes back.
     */
    override fun start() {
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.getToken())
        Logger.d("test", "用户详情 json:$jsonObject")
        OkHttpUtils.getInstance()
            .postJson(ApiConfig.requestUserDetail, jsonObject.toString(), object : HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    // The reply is parsed whole into UserDetailBean; only its data part is read
                    // below.
                    val detailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                    // With no data the header keeps whatever it showed before, including a
                    // logged-out look; with the view gone there is no header to fill.
                    if (detailBean.data == null || view == null) return
                    Glide.with(BaseApplication.mContext).load(detailBean.data.avatar)
                        .into(requireView().findViewById<ImageView>(R.id.head_view))
                    requireView().findViewById<TextView>(R.id.tvName)?.text = "昵称：" + detailBean.data.name
                    // Overwritten on each reply with data, so requestLogout sends the id from the
                    // latest fetch.
                    userId = detailBean.data.id.toInt()
                    if (detailBean.data.member_time != null) {
                        // member_time is given in seconds
                        requireView().findViewById<TextView>(R.id.tvTime)?.text =
                            "会员有效期：" + DateUtil.TimeYMDHM((detailBean.data.member_time.toInt() * 1000L).toString())
                    } else {
                        // Without member_time the expiry line shows the upgrade prompt instead of
                        // a date.
                        requireView().findViewById<TextView>(R.id.tvTime)?.text = "升级VIP，享受更多专属特权"
                    }
                }

                // On error only a log line is written, and the header keeps its previous content.
                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }
            })
    }

    /**
     * Refreshing on every resume lets the header pick up changes made on other screens, such as a
     * new login or a purchased membership.
     */
    override fun onResume() {
        super.onResume()
        start()
    }
}
