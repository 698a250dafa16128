/*
 * Looks up its views once in init, so the chained setters work right after construction and before
 * show. The listener receives the EditText itself rather than its text, leaving reading and
 * checking the content to the caller; with no listener set, confirm only closes the dialog.
 */
package com.cyvetro.address.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.EditText

import com.cyvetro.address.R

/**
 * A dialog with one text field. Confirm hands the field to the listener and closes the dialog;
 * cancel only closes it.
 */
class ActionConfirmEditTextDialog(context: Context) : Dialog(context) {

    private var mOnClickListener: OnClickListener? = null
    private val etContent: EditText
    private val btnConfirm: Button
    private val btnCancel: Button

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_edit_text)
        etContent = findViewById(R.id.edit_dialog_content)!!
        btnConfirm = findViewById(R.id.edit_dialog_confirm)!!
        btnCancel = findViewById(R.id.edit_dialog_cancel)!!
        // The listener runs while the dialog is still showing, and dismiss follows it, so a
        // listener that rejects the input cannot keep the dialog open.
        btnConfirm.setOnClickListener {
            mOnClickListener?.onClick(etContent)
            dismiss()
        }
        btnCancel.setOnClickListener { dismiss() }
    }

    fun setContentHint(hint: String): ActionConfirmEditTextDialog {
        etContent.hint = hint
        return this
    }

    fun setConfirmText(text: String): ActionConfirmEditTextDialog {
        btnConfirm.text = text
        return this
    }

    fun setCancelText(text: String): ActionConfirmEditTextDialog {
        btnCancel.text = text
        return this
    }

    fun setOnClickListener(listener: OnClickListener): ActionConfirmEditTextDialog {
        mOnClickListener = listener
        return this
    }

    interface OnClickListener {
        fun onClick(etContent: EditText)
    }
}
