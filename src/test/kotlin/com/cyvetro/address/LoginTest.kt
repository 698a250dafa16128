package com.cyvetro.address

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyvetro.address.ui.activity.home.HomeActivity
import com.cyvetro.address.utils.SaveUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {

    @Test
    fun codeLoginSavesTokenAndOpensHome() {
        val login = signIn()
        await { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, next(login)!!.component!!.className)
        assertNotNull(SaveUtil.getToken())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("重发(59)", login.findViewById<TextView>(R.id.tvValidation).text.toString())
    }
}
