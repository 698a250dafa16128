/*
 * Lists the contacts the server stores for this token and hands changes off to AddActivity.
 * initView wires the adapter and both click paths; onResume posts the saved token to the list
 * endpoint, and the Gson-parsed reply replaces all rows. A row tap serializes that row's DataBean
 * to JSON under the "data" extra, while the add button starts AddActivity with no extra.
 */
package com.cyvetro.address.ui.activity.guide

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.IndexBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.seek.AddActivity
import com.cyvetro.address.ui.adapter.GuidanceAdapter
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_guidance.*
import org.json.JSONObject

/**
 * The user's contacts as the server holds them; add opens AddActivity, a row opens it to edit.
 */
class GuidanceActivity : BaseActivity() {

    private val mAdapter = GuidanceAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_guidance
    }

    override fun initData() {
    }

    override fun initView() {
        setTop("联系人")
        rvGuidance.layoutManager = LinearLayoutManager(this)
        rvGuidance.adapter = mAdapter
        // position indexes the adapter's current data, which each resume replaces wholesale.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, AddActivity::class.java).putExtra("data", Gson().toJson(mAdapter.data[position])))
        }
        btnAdd.click {
            startActivity(Intent(this, AddActivity::class.java))
        }
    }

    override fun start() {
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so a contact added or edited in AddActivity shows on return.
        requestList()
    }

    private fun requestList() {
        val json = JSONObject()
        // The token is a field of the JSON body built here.
        json.put("token", SaveUtil.getToken())
        OkHttpUtils.getInstance().postJson(ApiConfig.emergencyList, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "联系人列表 data:$data")
                val indexBean = Gson().fromJson(data.toString(), IndexBean::class.java)
                // A reply with no data key gives null, and the empty list then clears the rows
                // rather than keeping stale ones.
                mAdapter.setList(indexBean.data ?: ArrayList())
            }

            // Failures are only logged, so the rows shown before stay on screen.
            override fun onError(meg: String?) {
                Logger.d("test", "联系人列表 meg:$meg")
            }
        })
    }
}
