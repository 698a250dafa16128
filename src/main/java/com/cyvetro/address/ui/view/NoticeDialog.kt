/*
 * Sets up its fixed views once in init; builder then inflates one item_notice row per string into
 * the list layout and returns the dialog, so setters chain before show. builder removes earlier
 * rows first, so a second call replaces the list rather than appending to it. Item taps report the
 * row without closing the dialog, so the item listener decides whether to dismiss.
 */
package com.cyvetro.address.ui.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetro.address.R

/**
 * A dialog listing text items under a title. A tap on an item reports it; the cancel button
 * closes the dialog and then runs its listener.
 */
class NoticeDialog(context: Context) : Dialog(context) {

    private var mOnClickItemListener: OnClickItemListener? = null
    private var mOnClickCancelListener: OnClickCancelListener? = null
    private val tvTitle: TextView
    private val listLayout: LinearLayout
    private val btnCancel: Button

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notice)
        tvTitle = findViewById(R.id.notice_title)!!
        listLayout = findViewById(R.id.notice_list)!!
        btnCancel = findViewById(R.id.notice_cancel)!!
        // Dismiss comes before the cancel listener, so the listener runs with the dialog already
        // closing.
        btnCancel.setOnClickListener {
            dismiss()
            mOnClickCancelListener?.onCancelClick()
        }
    }

    fun builder(items: List<String>): NoticeDialog {
        listLayout.removeAllViews()
        items.forEachIndexed { pos, text ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_notice, listLayout, false)
            row.findViewById<TextView>(R.id.notice_item_text)!!.text = text
            // mOnClickItemListener is read at tap time, so a listener set after builder still
            // receives taps; pos is the index in items, e.g. 2 for the third string.
            row.setOnClickListener { mOnClickItemListener?.onItemClick(pos, text) }
            listLayout.addView(row)
        }
        return this
    }

    fun setTitleText(text: String): NoticeDialog {
        tvTitle.text = text
        return this
    }

    fun setCancelText(text: String): NoticeDialog {
        btnCancel.text = text
        return this
    }

    fun setOnClickItemListener(listener: OnClickItemListener): NoticeDialog {
        mOnClickItemListener = listener
        return this
    }

    /** Lambda form: receives the tapped item's text. */
    fun setOnClickItemListener(block: (String) -> Unit): NoticeDialog {
        // Wraps the lambda in the interface and drops pos, so a caller needing the index uses the
        // interface form.
        return setOnClickItemListener(object : OnClickItemListener {
            override fun onItemClick(pos: Int, string: String) = block(string)
        })
    }

    fun setOnClickCancelListener(listener: OnClickCancelListener): NoticeDialog {
        mOnClickCancelListener = listener
        return this
    }

    /** Lambda form of setOnClickCancelListener. */
    fun setOnClickCancelListener(block: () -> Unit): NoticeDialog {
        return setOnClickCancelListener(object : OnClickCancelListener {
            override fun onCancelClick() = block()
        })
    }

    interface OnClickItemListener {
        fun onItemClick(pos: Int, string: String)
    }

    interface OnClickCancelListener {
        fun onCancelClick()
    }
}
