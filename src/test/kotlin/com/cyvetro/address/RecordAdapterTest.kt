/*
 * Checks how Home3RecordAdapter binds the duration, size and title of a record row. It creates one
 * holder for each of three rows and binds it directly, without a RecyclerView.
 */
package com.cyvetro.address

import android.widget.FrameLayout
import android.widget.TextView
import com.cyvetro.address.bean.VideoListResponse
import com.cyvetro.address.ui.adapter.Home3RecordAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class RecordAdapterTest : AppTest() {

    @Test
    fun timeTextShowsMinutesAndSecondsAndSize() {
        val adapter = Home3RecordAdapter()
        // Durations are in seconds. 125 shows as 2：05 and 120 as 2：00, both with a full-width
        // colon; 45, under a minute, shows as 00:45. A null size shows as 0M and "3" as 3M.
        adapter.setList(listOf(125L, 120L, 45L).map {
            VideoListResponse.DataBean.ListBean().apply { time = it; size = if (it == 45L) null else "3" }
        })
        // The parent comes from a launched activity so that row inflation gets a themed context.
        val parent = FrameLayout(launch(TestActivity::class.java))
        val shown = (0 until 3).map { i ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, i) }.itemView
        }
        assertEquals(listOf("2：05", "2：00", "00:45"), shown.map { it.findViewById<TextView>(R.id.tvVideoTime).text.toString() })
        assertEquals(listOf("3M", "3M", "0M"), shown.map { it.findViewById<TextView>(R.id.tvSize).text.toString() })
        // The bean's title is never set, so the row shows its default title text.
        assertEquals("标题", shown[0].findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
