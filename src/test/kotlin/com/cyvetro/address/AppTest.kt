package com.cyvetro.address

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.cyvetro.address.stub.server.StandInServer
import com.cyvetro.address.ui.activity.login.LoginActivity
import com.cyvetro.address.utils.OkHttpUtils
import okhttp3.OkHttpClient
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs each test against the server stand-in, started once and emptied before every test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun resetServer() {
        StandInServer.start()
        StandInServer.reset()
    }

    /** Lets the stand-in's replies reach the main thread until [done] holds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** Idles until no request is in flight and every reply (and any request it starts) is handled. */
    @After
    fun quiet() {
        val client = OkHttpUtils::class.java.getDeclaredField("client")
            .apply { isAccessible = true }.get(OkHttpUtils.instance) as OkHttpClient
        val busy = { client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0 }
        await { !busy() && run { shadowOf(Looper.getMainLooper()).idle(); !busy() } }
    }

    /** Waits out ObjectOperateLock's double-tap window and any pending replies. */
    fun settle() {
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get()

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun EditText.type(text: String) = setText(text)

    /** Signs in through the login screen, reading the SMS code off the stand-in as a person would. */
    fun signIn(mobile: String = "13800138000"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.etPhone).type(mobile)
        login.findViewById<android.view.View>(R.id.tvValidation).performClick()
        // The countdown starts once the app holds the reply's msg_id.
        await { login.findViewById<android.widget.TextView>(R.id.tvValidation).text.startsWith("重发") }
        login.findViewById<EditText>(R.id.etValidation).type(StandInServer.lastCode(mobile)!!)
        login.findViewById<android.view.View>(R.id.selectLayout).performClick()
        login.findViewById<android.view.View>(R.id.tvValidationLogin).performClick()
        // A successful login finishes the screen (a token from an earlier sign-in may already be saved).
        await { login.isFinishing }
        return login
    }
}
