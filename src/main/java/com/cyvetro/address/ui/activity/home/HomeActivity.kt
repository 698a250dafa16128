/*
 * Hosts a two-page home screen: a ViewPager holding two fragments, a RadioGroup of bottom tabs,
 * and a toolbar title that follows the selected page. Tab clicks go through onTabChecked to move
 * the pager, and page changes set the title and check the matching radio button, so either side
 * can drive the other. Separately, start() posts a channel request. When the first entry of that
 * response has status 1, it triggers a user-detail request that may open VipActivity. Both
 * fragments are created once as fields and reused by the adapter, which lets activity results be
 * forwarded straight to the first page.
 */
package com.cyvetro.address.ui.activity.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toolbar
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvetro.address.R
import com.cyvetro.address.base.BaseActivity
import com.cyvetro.address.bean.ChannelBean
import com.cyvetro.address.bean.UserDetailBean
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.VipActivity
import com.cyvetro.address.ui.activity.seek.SeekActivity
import com.cyvetro.address.ui.view.NoScrollViewPager
import com.cyvetro.address.utils.APKVersionCodeUtils
import com.cyvetro.address.utils.Logger
import com.cyvetro.address.utils.OkHttpUtils
import com.cyvetro.address.utils.SaveUtil
import com.cyvetro.address.utils.click
import com.google.gson.Gson
import org.json.JSONObject

class HomeActivity : BaseActivity() {
    /**
     * Filled in initView; its size sets both the adapter's page count and the pager's offscreen
     * limit.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Created eagerly so that the adapter and onActivityResult refer to the same instance that is
     * displayed as page 0.
     */
    private var home1Fragment: Home1Fragment = Home1Fragment.newInstance()
    private var home4Fragment: Home4Fragment = Home4Fragment.newInstance()
    /**
     * Index of the most recently selected page, written by onPageSelected.
     */
    private var pos = 0
    override fun start() {
        // Starts the request chain: channel, then user detail, then possibly the VIP screen.
        requestChannel()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the default entry animation with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    override fun onResume() {
        super.onResume()
        requestMember()

    }

    /**
     * statusNum comes from the channel response and works as a login-count ceiling. For example,
     * with statusNum 3 and login_num "2", 2 <= 3 so VipActivity opens, while login_num "4" would
     * not open it.
     */
    private fun requestUserDetail(statusNum: Int) {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test", "用户详情 json:$json")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                var detailBean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                var detailData = detailBean.data
                if (detailData.member_time == null) {                                    //作为判定依据.member_time是否为空.

                    var loginNum = detailBean.data.login_num.toInt()                       //登录次数
                    // Tourist accounts, marked by is_tourist "1", never get the VIP screen,
                    // whatever their login count.
                    if (loginNum <= statusNum && !detailBean.data.is_tourist.equals("1"))  {
                        val intent = Intent(this@HomeActivity, VipActivity::class.java)
                        intent.putExtra("login","login")
                        this@HomeActivity.startActivity(intent)
                    }
                }
            }

            // Failures are ignored, so no VIP screen is shown and the user is not told.
            override fun onError(meg: String?) {
            }
        })
    }
    private fun requestChannel() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("app_id", 164)
        json.put("code", APKVersionCodeUtils.getFlavor())
        OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                var channelBean = Gson().fromJson(data.toString(), ChannelBean::class.java)
                // Only the first channel entry is consulted, and a null data list ends the chain
                // without any further request.
                if (channelBean.data != null) {
                    if (channelBean.data[0].status == 1) {                                        //等于1正常逻辑
                        requestUserDetail(channelBean.data[0].statusNum)
                    }
                }
            }

            override fun onError(meg: String?) {
            }
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.phone).click {
            val intent = Intent(this@HomeActivity, SeekActivity::class.java)

            startActivity(intent)
        }
        // titleList is indexed by page position, so it needs one entry per fragment; page 0 shows
        // an empty title.
        titleList = ArrayList()
        titleList.add("")
        titleList.add("我的")
        fragments = ArrayList()
        fragments.add(home1Fragment)
        fragments.add(home4Fragment)
        mTabRadioGroup = findViewById(R.id.tabs_rg)
        viewPager = findViewById<NoScrollViewPager>(R.id.vp2_fragment)
        // The listener maps a checked radio button to its page by child index, so the RadioGroup's
        // children must be in the same order as fragments.
        mTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener)
        findViewById<NoScrollViewPager>(R.id.vp2_fragment).setNoScroll(true)
        viewPager.adapter = MainPagerAdapter()
        // With the limit equal to the page count, both pages stay created while the user switches
        // between them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Copies page changes onto the toolbar title and the tab; the cast assumes the
            // RadioGroup child at each page index is a RadioButton.
            override fun onPageSelected(position: Int) {
                pos = position
                findViewById<TextView>(R.id.toolbar_title).text = titleList[position]
                (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    private lateinit var bottomList: MutableList<String>
    private lateinit var titleList: MutableList<String>
    private lateinit var viewPager: ViewPager


    /**
     * Has the same body as the anonymous listener registered in initView.
     */
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            pos = position
            findViewById<TextView>(R.id.toolbar_title).text = titleList[position]
            (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    private lateinit var mTabRadioGroup: RadioGroup

    private val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        onTabChecked(group, checkedId)
    }

    /**
     * Scans the children for the one whose id equals checkedId and stops at the first match; if no
     * child matches, the pager and toolbar are left as they are.
     */
    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        val count = group.childCount
        if (count > 0) {
            for (i in 0 until count) {
                if (group.getChildAt(i).id == checkedId) {
                    viewPager.setCurrentItem(i)
                    when (i) {

                        // Both tabs hide the toolbar; only the first also resets its background
                        // colour.
                        0 -> {
                            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
                        }

                        1 -> {
                            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                        }
                    }
                    break
                }
            }
        }
    }

    companion object {
        const val REQ_CODE_INIT_API_KEY: Int = 666
    }

    override fun layoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * Hides the toolbar from the start, matching the state that tab 0 sets in onTabChecked.
     */
    override fun initData() {
        requestMember()
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_color))
    }

    /**
     * After the base handling, results are forwarded only to home1Fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        home1Fragment.onActivityResult(requestCode, resultCode, data)
    }

    inner class MainPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {

        /**
         * Returns the field instances rather than new fragments; any position beyond 1 falls back
         * to page 0's fragment.
         */
        override fun getItem(position: Int): Fragment {           //Fragment  所在位置
            return when (position) {
                0 -> home1Fragment
                1 -> home4Fragment
                else -> home1Fragment
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Not calling super keeps FragmentPagerAdapter from detaching a page's fragment when it
         * leaves the kept range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }
}
