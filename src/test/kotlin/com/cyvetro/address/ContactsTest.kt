/*
 * Tests adding a contact and editing it through AddActivity, checking that each change appears in
 * GuidanceActivity's list, and checking AddActivity's input validation. save opens AddActivity
 * from the intent the list started, fills it in and submits it, and waits for it to finish. It
 * then pauses and resumes the list so the list can show the change.
 */
package com.cyvetro.address

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetro.address.ui.activity.guide.GuidanceActivity
import com.cyvetro.address.ui.activity.seek.AddActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class ContactsTest : AppTest() {

    /**
     * Sets all three fields, putting the note into etCode, then taps submit.
     */
    private fun AddActivity.fill(name: String, phone: String, note: String) {
        findViewById<EditText>(R.id.etName).setText(name)
        findViewById<EditText>(R.id.etPhone).setText(phone)
        findViewById<EditText>(R.id.etCode).setText(note)
        findViewById<View>(R.id.btn).performClick()
    }

    private fun rows(list: GuidanceActivity) = list.findViewById<RecyclerView>(R.id.rvGuidance)

    private fun row(list: GuidanceActivity, i: Int, id: Int) =
        rows(list).findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    /** Opens AddActivity the way the list does, fills it in and waits until it closes. */
    private fun save(list: ActivityController<GuidanceActivity>, open: View, name: String, phone: String, note: String) {
        open.performClick()
        // Builds AddActivity from the intent the list actually started, so any extras the list
        // sets reach it as they would in the app.
        val add = Robolectric.buildActivity(AddActivity::class.java, next(list.get())).setup().get()
        add.fill(name, phone, note)
        await { add.isFinishing }
        list.pause().resume()
    }

    private fun openList(): ActivityController<GuidanceActivity> {
        signIn()
        // quiet lets the list's first load finish before a test adds anything.
        return Robolectric.buildActivity(GuidanceActivity::class.java).setup().also { quiet() }
    }

    @Test
    fun addedContactShowsInListAndEditChangesIt() {
        val list = openList()
        save(list, list.get().findViewById(R.id.btnAdd), "妈妈", "13912345678", "家")
        assertEquals("上传成功", toast())
        await { row(list.get(), 0, R.id.tvName) == "妈妈" }
        assertEquals("家", row(list.get(), 0, R.id.tvNote))
        // Tapping the saved row opens AddActivity in edit mode, prefilled with the stored number.
        rows(list.get()).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = Robolectric.buildActivity(AddActivity::class.java, next(list.get())).setup().get()
        assertEquals("修改联系人", edit.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("13912345678", edit.findViewById<EditText>(R.id.etPhone).text.toString())
        edit.fill("爸爸", "13712345678", "单位")
        await { edit.isFinishing }
        list.pause().resume()
        await { row(list.get(), 0, R.id.tvName) == "爸爸" }
        // An edit must replace the row rather than add a new one, so the count stays at 1.
        assertEquals(1, rows(list.get()).adapter!!.itemCount)
        assertEquals("13712345678", row(list.get(), 0, R.id.tvPhone))
        assertEquals("单位", row(list.get(), 0, R.id.tvNote))
    }

    @Test
    fun nameAndNumberAreChecked() {
        signIn()
        val add = launch(AddActivity::class.java)
        // A name of one space is refused, so the name is checked after trimming. "2391234567" is
        // refused too: it has ten digits and starts with 2.
        add.fill(" ", "13912345678", "")
        assertEquals("请输入姓名", toast())
        add.fill("妈妈", "2391234567", "")
        assertEquals("请输入正确的手机号", toast())
        // Even after the double-tap window and pending work are waited out, the screen must still
        // be open, because nothing was accepted.
        settle()
        assertFalse(add.isFinishing)
    }
}
