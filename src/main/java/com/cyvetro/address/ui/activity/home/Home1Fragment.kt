/*
 * Fills the home tab from two sources: a fixed pair of local drawables for the banner and the news
 * endpoint for the list. BaseFragment calls initView before start, so the adapter and its click
 * listener are in place before the request can deliver rows. The news request is a GET with an
 * empty parameter map, sent once per view creation, and its parsed reply replaces the list.
 */
package com.cyvetro.address.ui.activity.home

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseFragment
import com.cyvetro.address.bean.NewsBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.news.NewsActivity
import com.cyvetro.address.ui.adapter.HomeNewsBenAdapter
import com.cyvetro.address.ui.adapter.ImageAdapter
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.google.gson.Gson
import com.youth.banner.Banner
import org.json.JSONObject

/**
 * The home tab: a banner of placeholder pictures and the news list; a news row opens NewsActivity.
 */
class Home1Fragment : BaseFragment() {

    private val newsAdapter = HomeNewsBenAdapter()

    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_1
    }

    override fun initData() {
    }

    override fun initView() {
        // requireView succeeds because BaseFragment calls initView from onViewCreated, after the
        // view exists.
        requireView().findViewById<Banner<Int, ImageAdapter>>(R.id.banner)
            .setAdapter(ImageAdapter(listOf(R.drawable.banner_1, R.drawable.banner_2)))
        val rvNews = requireView().findViewById<RecyclerView>(R.id.rvNews)
        rvNews.layoutManager = LinearLayoutManager(context)
        rvNews.adapter = newsAdapter
        newsAdapter.setBtnClickListener(object : HomeNewsBenAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, string: String) {
                // The string the adapter reports for the tapped row is forwarded unchanged as the
                // "url" extra.
                startActivity(Intent(activity, NewsActivity::class.java).putExtra("url", string))
            }
        })
    }

    override fun start() {
        OkHttpUtils.getInstance().getJson(ApiConfig.requestNews, HashMap(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "新闻列表 data:$data")
                val newsBean = Gson().fromJson(data.toString(), NewsBean::class.java)
                // A reply without data leaves the current rows in place instead of clearing them.
                if (newsBean.data != null) newsAdapter.setList(newsBean.data)
            }

            override fun onError(meg: String?) {
                Logger.d("test", "新闻列表 meg:$meg")
            }
        })
    }
}
