/*
 * Robolectric tests of the brand screen against StandInServer. A non-member's tap on a brand opens
 * the plans popup showing the server's prices. A member's tap starts StrategyActivity with that
 * brand's guide. When the channel status cannot be read (state -1), a non-member is let through to
 * the guide.
 */
package com.cyvetro.address

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.BrandActivity
import com.cyvetro.address.ui.activity.strategy.StrategyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BrandTest : AppTest() {

    /**
     * Works only on a laid-out row: findViewHolderForAdapterPosition returns null for an unbound
     * item, and the !! then throws.
     */
    private fun tap(brand: BrandActivity, i: Int) =
        brand.findViewById<RecyclerView>(R.id.brand_rv).findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    /** Taps brand [i] and returns the StrategyActivity intent it leads to. */
    private fun guide(brand: BrandActivity, i: Int): Intent {
        tap(brand, i)
        var started: Intent? = null
        // Keeps taking started intents until one targets StrategyActivity, because earlier screens
        // may have queued other intents ahead of it.
        await { started = next(brand); started?.component?.className == StrategyActivity::class.java.name }
        assertFalse(brand.mPopupWindow.isShowing)
        return started!!
    }

    private fun price(brand: BrandActivity, id: Int) = brand.popview.findViewById<TextView>(id).text.toString()

    @Test
    fun nonMemberMeetsPlansPopup() {
        signIn()
        val brand = launch(BrandActivity::class.java)
        assertEquals(16, brand.findViewById<RecyclerView>(R.id.brand_rv).adapter!!.itemCount)
        val saved = brand.getSharedPreferences("save_util", Context.MODE_PRIVATE)
        // Waits until both the saved member_type (1 for this user) and the last price have arrived
        // before any price is checked.
        await { saved.getInt("member", 0) == 1 && price(brand, R.id.price3_price) == "50.00元" }
        quiet() // the channel and pay settings land before the tap
        assertEquals("30.00元", price(brand, R.id.price1_price))
        assertEquals("40.00元", price(brand, R.id.price2_price))
        assertEquals("90天", price(brand, R.id.newDay1))
        assertEquals("0.33", price(brand, R.id.price1_time))
        tap(brand, 1)
        assertTrue(brand.mPopupWindow.isShowing)
        settle()
        // settle gets past the tap lock and idles the main thread. Every intent started after that
        // is then drained, to show that none of them opened the guide.
        assertTrue(generateSequence { next(brand) }.none { it.component?.className == StrategyActivity::class.java.name })
    }

    @Test
    fun memberGetsBrandGuide() {
        StandInServer.makeMember("13800138000")
        signIn()
        val brand = launch(BrandActivity::class.java)
        await { brand.isMember }
        quiet()
        val intent = guide(brand, 1)
        assertEquals("华为", intent.getStringExtra("title"))
        assertEquals(ApiConfig.pages + "brand/huawei", intent.getStringExtra("url"))
        assertEquals(ApiConfig.pages + "brand/huawei", intent.getStringExtra("yurl"))
    }

    @Test
    fun missingChannelStatusLetsNonMemberThrough() {
        signIn()
        val channels = StandInServer.settings.getJSONObject("channels")
        // Two ways of lacking a status are tried for the same signed-in user: first no channel
        // entry at all, then an entry without status. In each case a fresh BrandActivity must
        // reach state -1 and still open a guide.
        val cyvetro = channels.remove("cyvetro") as org.json.JSONObject // unknown channel code: no data
        val unknown = launch(BrandActivity::class.java)
        await { unknown.state == -1 }
        quiet()
        assertEquals(ApiConfig.pages + "brand/vivo", guide(unknown, 0).getStringExtra("url"))

        cyvetro.remove("status") // the server fails on the missing status
        channels.put("cyvetro", cyvetro)
        val failed = launch(BrandActivity::class.java)
        await { failed.state == -1 }
        quiet()
        assertEquals(ApiConfig.pages + "brand/mi", guide(failed, 2).getStringExtra("url"))
    }
}
