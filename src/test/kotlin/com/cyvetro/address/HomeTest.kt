/*
 * Robolectric tests of the home screen after sign-in against StandInServer. They cover the VIP
 * prompt after login, the two tabs, the channel's login-count limit, the news rows, the strategy
 * page, the mine tab's header and rows, and logout. home signs in, builds HomeActivity from the
 * intent LoginActivity started so its extras carry over, and waits for all replies with quiet.
 * Tests then read started activities one at a time with next.
 */
package com.cyvetro.address

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.base.BaseFragment
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.CustomerServiceActivity
import com.cyvetro.address.ui.activity.VipActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.home.Home1Fragment
import com.cyvetro.address.ui.activity.home.Home4Fragment
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.home.InformationActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.ui.activity.news.NewsActivity
import com.cyvetro.address.ui.activity.seek.SeekActivity
import com.cyvetro.address.ui.activity.strategy.StrategyActivity
import com.cyvetro.address.ui.adapter.ImageAdapter
import com.cyvetro.address.ui.view.NoScrollViewPager
import com.cyvetro.address.utils.SaveUtil
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {

    /** Signs in and opens Home with the intent the login screen started; every reply handled. */
    private fun home(mobile: String = "13800138000") =
        Robolectric.buildActivity(HomeActivity::class.java, next(signIn(mobile))).setup().also { quiet() }

    /**
     * Gives the class name of an intent's target, or null when there is no intent, so a missing
     * start compares as null.
     */
    private fun Intent?.cls() = this?.component?.className

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun homeTabsPhoneFirstLoginVipAndMemberRefresh() {
        val c = home()
        val home = c.get()
        // The first activity started after login is the VIP screen, carrying a "login" extra.
        val vip = next(home)
        assertEquals(VipActivity::class.java.name, vip.cls())
        assertEquals("login", vip!!.getStringExtra("login"))
        // Compares only BaseFragment instances, ignoring any other fragments the manager holds.
        assertEquals(listOf(Home1Fragment::class.java, Home4Fragment::class.java),
                home.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().map { it.javaClass })
        val pager = home.findViewById<NoScrollViewPager>(R.id.vp2_fragment)
        home.findViewById<View>(R.id.tab_mine).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals("我的", home.text(R.id.toolbar_title))
        home.findViewById<View>(R.id.tab_home).performClick()
        assertEquals(0, pager.currentItem)
        home.findViewById<View>(R.id.phone).performClick()
        assertEquals(SeekActivity::class.java.name, next(home).cls())
        assertFalse(home.isMember)
        StandInServer.makeMember("13800138000")
        // After makeMember, a pause and resume must fetch the member state again; await covers the
        // asynchronous reply.
        c.pause().resume()
        await { home.isMember }
    }

    @Test
    fun channelCheckOpensVipOnlyWithinLoginLimitForNonMembers() {
        // Sets the channel's limit to 1. Each home() call signs in again and raises this mobile's
        // login count, so only the first sign-in of a non-member leads to VIP.
        StandInServer.settings.getJSONObject("channels").getJSONObject("cyvetro").put("statusNum", 1)
        assertEquals(VipActivity::class.java.name, next(home().get()).cls()) // login_num 1 == limit
        assertNull(next(home().get())) // second sign-in: over the limit
        // A different mobile is made a member before its first sign-in, to show that members are
        // not sent to VIP.
        StandInServer.makeMember("13900139000")
        assertNull(next(home("13900139000").get())) // a member, first login
    }

    @Test
    fun homeTabFillsBannerAndNewsAndARowOpensItsPage() {
        val home = home().get()
        // Clears the intents left over from sign-in, so next returns only what the taps below
        // start.
        shadowOf(home).clearNextStartedActivities()
        val banner = home.findViewById<Banner<Int, ImageAdapter>>(R.id.banner)
        assertTrue(banner.adapter is ImageAdapter)
        assertEquals(2, banner.realCount)
        val rows = home.findViewById<RecyclerView>(R.id.rvNews)
        assertEquals(3, rows.adapter!!.itemCount)
        // Row 1 is the second item; its title and its news/2 page are checked.
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("如何提前开启“查找手机”功能", row.findViewById<TextView>(R.id.news_title).text.toString())
        row.performClick()
        val intent = next(home)!!
        assertEquals(NewsActivity::class.java.name, intent.cls())
        assertEquals(ApiConfig.pages + "news/2", intent.getStringExtra("url"))
        // Launches NewsActivity with the intent the row built, to show that the url extra is what
        // its WebView loads.
        val news = launch(NewsActivity::class.java, intent)
        assertEquals("新闻资讯", news.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(ApiConfig.pages + "news/2", shadowOf(news.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun strategyPageShowsBrandTitleAndLoadsGuide() {
        // Builds the same intent shape that BrandTest sees from a brand tap, with the same url in
        // both url and yurl. The page title adds a suffix to the title extra.
        val url = ApiConfig.pages + "brand/huawei"
        val intent = Intent(RuntimeEnvironment.getApplication(), StrategyActivity::class.java)
            .putExtra("title", "华为").putExtra("url", url).putExtra("yurl", url)
        val page = launch(StrategyActivity::class.java, intent)
        assertEquals("华为攻略详情", page.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun mineTabHeaderRowsAndVersion() {
        val c = home()
        val home = c.get()
        shadowOf(home).clearNextStartedActivities()
        home.findViewById<View>(R.id.tab_mine).performClick()
        // 8000 matches the last four digits of the signed-in mobile 13800138000.
        assertEquals("昵称：用户8000", home.text(R.id.tvName))
        assertEquals("升级VIP，享受更多专属特权", home.text(R.id.tvTime))
        assertEquals("版本号:V1.0.0", home.text(R.id.edition))
        val rows = home.findViewById<RecyclerView>(R.id.rvMine)
        // Each tap is read back at once with next, so the recorded list keeps the order in which
        // rows and views were tapped.
        val opened = (0 until 4).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            next(home).cls()
        }.toMutableList()
        for (id in listOf(R.id.lvInformation, R.id.go_vip)) {
            home.findViewById<View>(id).performClick()
            opened += next(home).cls()
        }
        assertEquals(listOf(VipActivity::class.java, PrivateActivity::class.java, ClauseActivity::class.java,
            CustomerServiceActivity::class.java, InformationActivity::class.java, VipActivity::class.java).map { it.name },
            opened)
        StandInServer.makeMember("13800138000")
        c.pause().resume()
        // Once the user is a member, the header shows the expiry in the yyyy-MM-dd HH:mm pattern
        // that DateUtil.TimeYMDHM writes.
        await { home.text(R.id.tvTime).matches(Regex("会员有效期：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) }
        c.pause().resume().pause().stop().destroy() // the header's reply lands after the screen is gone
        // quiet delivers that late reply to the destroyed activity; the test fails if handling it
        // throws.
        quiet()
    }

    @Test
    fun logoutAsksOnlyWithATokenAndSignsOut() {
        val home = home().get()
        shadowOf(home).clearNextStartedActivities()
        val logout = home.findViewById<View>(R.id.logout)
        logout.performClick()
        // Cancel must keep the token and start nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.base_dialog_cancel).performClick()
        assertNotNull(SaveUtil.getToken())
        assertNull(next(home))
        logout.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.base_dialog_ok).performClick()
        assertNull(SaveUtil.getToken())
        val login = next(home)!!
        assertEquals(LoginActivity::class.java.name, login.cls())
        // With FLAG_ACTIVITY_CLEAR_TOP, login clears the screens above an existing instance
        // instead of stacking a new one.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals("昵称：暂未登录", home.text(R.id.tvName))
        // Counts the dialogs shown so far, so the next tap can be checked to add none.
        val shown = ShadowDialog.getShownDialogs().size
        logout.performClick() // signed out: no dialog
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
