/*
 * Follows the phone-number lookup from Home through SeekActivity. The service statement dialog is
 * accepted first. Then a malformed number, a number with no known region and a number with a
 * region are entered in turn. The last one shows a region dialog whose confirmation opens
 * BrandActivity. started() searches the activity's started Intents for a given class, skipping any
 * others.
 */
package com.cyvetro.address

import android.app.AlertDialog
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.cyvetro.address.ui.activity.BrandActivity
import com.cyvetro.address.ui.activity.guide.GuidanceActivity
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.seek.SeekActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class SeekTest : AppTest() {

    private fun started(a: Activity, cls: Class<*>): Intent =
        generateSequence { next(a) }.first { it.component?.className == cls.name }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun lookupFromHomeShowsRegionThenBrands() {
        signIn()
        val home = launch(HomeActivity::class.java).also { quiet() }
        home.findViewById<android.view.View>(R.id.phone).performClick()
        val seek = launch(SeekActivity::class.java, started(home, SeekActivity::class.java))
        // Opening the lookup screen shows the service statement dialog before any input.
        assertEquals("服务声明", shadowOf(dialog()).title)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog().isShowing)

        val number = seek.findViewById<EditText>(R.id.seek_search_content)
        val lookup = seek.findViewById<android.view.View>(R.id.seek_btn)
        number.setText("1234567")
        lookup.performClick()
        assertEquals("请输入正确的手机号", toast())
        settle()
        // settle() after each lookup lets its reply be handled before the field is changed.
        number.setText("13912345678") // no region for this prefix: no dialog
        lookup.performClick()
        settle()
        number.setText("13800138000")
        lookup.performClick()
        await { shadowOf(dialog()).title == "查询提示" }
        assertEquals("您查询的手机号码归属地为：北京北京", shadowOf(dialog()).message)
        // Only two alert dialogs in total (the statement and this result) show that the no-region
        // number opened none.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is AlertDialog })
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog().isShowing)
        // Confirming the region dialog starts BrandActivity.
        started(seek, BrandActivity::class.java)

        seek.findViewById<android.view.View>(R.id.add).performClick()
        started(seek, GuidanceActivity::class.java)
    }
}
