/*
 * Runs InformationActivity, the profile screen, under Robolectric against the backend named in
 * ApiConfig. It covers reading the signed-in user's details, renaming, the agreement and service
 * links, going back, deleting the account and logging out. The small extension helpers read text
 * and click views by id, and profile() returns a screen only after its detail reply has filled the
 * phone field. The deletion and logout tests first tap their button on a screen opened with no
 * sign-in and expect no dialog. They then confirm on a signed-in profile and check that the saved
 * token is gone and LoginActivity is next.
 */
package com.cyvetro.address

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvetro.address.constant.ApiConfig
import com.cyvetro.address.ui.activity.CustomerServiceActivity
import com.cyvetro.address.ui.activity.agreement.ClauseActivity
import com.cyvetro.address.ui.activity.agreement.PrivateActivity
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.ui.activity.home.InformationActivity
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.utils.SaveUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class InformationTest : AppTest() {

    /**
     * Returns the text as a String so assertEquals compares plain strings, not CharSequence
     * instances.
     */
    private fun InformationActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun InformationActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Runs every task already queued on the paused main looper without moving the clock, so posts
     * delayed into the future stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Yields null when the Intent or its component is null, so a missing start fails the assertion
     * instead of throwing.
     */
    private fun Intent?.cls() = this?.component?.className

    /** Signs in and opens the profile screen once both of its detail replies (onCreate, onResume) have landed. */
    private fun profile(): InformationActivity {
        next(signIn()) // Home is not opened here
        // The phone field is empty until a detail reply is applied, so waiting for the server's
        // number shows that at least one reply has landed.
        return launch(InformationActivity::class.java).also { p -> await { p.text(R.id.tvPhone) == "13800138000" }; quiet() }
    }

    @Test
    fun profileRenameLinksAndBack() {
        // Home is started from the Intent that the sign-in's login screen started.
        val home = launch(HomeActivity::class.java, next(signIn()))
        await { next(home) != null } // the first-login VIP prompt
        quiet()
        // lvInformation must start InformationActivity, and next(home) reads that start back.
        home.findViewById<View>(R.id.lvInformation).performClick()
        val intent = next(home)
        assertEquals(InformationActivity::class.java.name, intent.cls())
        val info = launch(InformationActivity::class.java, intent)
        await { info.text(R.id.tvPhone) == "13800138000" }
        quiet() // the second detail reply lands before the rename
        assertEquals("用户ID：10001", info.text(R.id.tvID))
        assertEquals("用户8000", info.text(R.id.tvName))
        // The helper relies on getLatestDialog being the dialog that the setName tap just opened.
        fun rename(name: String) {
            info.tap(R.id.setName)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edit_dialog_content).type(name)
            dialog.findViewById<View>(R.id.edit_dialog_confirm).performClick()
        }
        // A name made only of spaces is refused with a toast and no request, so blank input is
        // caught before sending.
        rename("  ")
        assertEquals("请输入名称", toast())
        rename("小明")
        await { info.text(R.id.tvName) == "小明" }
        val again = launch(InformationActivity::class.java) // the stand-in kept it
        // The name is reloaded from the server here, not carried over from the first screen.
        await { again.text(R.id.tvName) == "小明" }
        // next(info) is read after each tap, so the list lines up with the tap order of privacy,
        // user and customer.
        val links = listOf(R.id.privacy, R.id.user, R.id.customer).map { info.tap(it); next(info).cls() }
        assertEquals(listOf(PrivateActivity::class.java, ClauseActivity::class.java, CustomerServiceActivity::class.java)
            .map { it.name }, links)
        info.tap(R.id.toolbar_back)
        // The toolbar back button finishes the screen.
        assertTrue(info.isFinishing)
    }

    @Test
    fun deleteAccountAsksOnlyWithATokenAndEndsIt() {
        // With no saved token the delete button opens no confirmation dialog.
        launch(InformationActivity::class.java).tap(R.id.cancellation)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val info = profile()
        // The token is captured now because confirming the deletion clears it from SaveUtil.
        val token = SaveUtil.getToken()!!
        info.tap(R.id.cancellation)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Finishing waits on the server's deletion reply, so it is awaited rather than checked at
        // once.
        await { info.isFinishing }
        assertNull(SaveUtil.getToken())
        assertEquals(LoginActivity::class.java.name, next(info).cls())
        // The stand-in no longer knows the old token.
        val body = RequestBody.create(MediaType.get("application/json"), JSONObject().put("token", token).toString())
        // execute() runs on the test thread, and use closes the response once the body is read.
        OkHttpClient().newCall(Request.Builder().url(ApiConfig.requestUserDetail).post(body).build()).execute()
            .use { assertFalse(JSONObject(it.body()!!.string()).has("data")) }
    }

    @Test
    fun logoutAsksOnlyWithATokenAndSignsOut() {
        launch(InformationActivity::class.java).tap(R.id.out)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val info = profile()
        info.tap(R.id.out)
        // The negative button cancels, so the token must survive and the screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNotNull(SaveUtil.getToken())
        assertFalse(info.isFinishing)
        info.tap(R.id.out)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After confirming, the name label falls back to its signed-out text before the screen
        // finishes.
        idle() // the dialog's buttons answer through the main looper
        assertNull(SaveUtil.getToken())
        assertEquals("昵称：暂未登录", info.text(R.id.tvName))
        val login = next(info)!!
        assertEquals(LoginActivity::class.java.name, login.cls())
        // The flags are masked because other flags may also be set on the Intent.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(info.isFinishing)
    }
}
