/*
 * Builds a configured confirm dialog through create; the private constructor only sets the layout,
 * and create finds the views, fills them and wires both buttons, returning the dialog unshown so
 * the caller calls show. Null or empty title and message hide their views, while null or empty
 * button text keeps the layout's label. Each button dismisses first and then runs its action, and
 * a null action makes the button only close.
 */
package com.cyvetro.address.ui.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.cyvetro.address.R

/**
 * A confirm dialog: title, optional message, an ok and a cancel button. Both buttons close it.
 */
class BaseDialog private constructor(activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_base)
    }

    companion object {
        /**
         * cancelable: back key closes it; canceledOnTouchOutside: a tap outside closes it;
         * singleButton: hide the cancel button.
         */
        fun create(
            activity: Activity?,
            title: String?,
            message: String?,
            okText: String?,
            okAction: (() -> Unit)?,
            cancelText: String?,
            cancelAction: (() -> Unit)?,
            cancelable: Boolean,
            canceledOnTouchOutside: Boolean,
            singleButton: Boolean
        ): BaseDialog {
            // activity is nullable but asserted non-null, so passing null throws before any view
            // is made.
            val dialog = BaseDialog(activity!!)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)

            val tvTitle = dialog.findViewById<TextView>(R.id.base_dialog_title)!!
            val tvMessage = dialog.findViewById<TextView>(R.id.base_dialog_message)!!
            val btnOk = dialog.findViewById<Button>(R.id.base_dialog_ok)!!
            val btnCancel = dialog.findViewById<Button>(R.id.base_dialog_cancel)!!

            tvTitle.text = title
            tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvMessage.text = message
            tvMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!okText.isNullOrEmpty()) btnOk.text = okText
            if (!cancelText.isNullOrEmpty()) btnCancel.text = cancelText
            // With singleButton set, cancelText and cancelAction are still applied, but no tap can
            // reach them.
            btnCancel.visibility = if (singleButton) View.GONE else View.VISIBLE

            btnOk.setOnClickListener {
                dialog.dismiss()
                okAction?.invoke()
            }
            btnCancel.setOnClickListener {
                dialog.dismiss()
                cancelAction?.invoke()
            }
            return dialog
        }
    }
}
