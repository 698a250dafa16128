// A stand-in for the com.mumu.dialog module (MMAlertDialog), written from this app's calls:
// an android.app.AlertDialog whose buttons call the given listeners.
package com.mumu.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object MMAlertDialog {

    /** Shows and returns the dialog; a null [cancelText] leaves out the cancel button. */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String?,
        message: String?,
        cancelText: String?,
        okText: String?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnClickListener?,
        okListener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(okText, okListener)
        if (cancelText != null) builder.setNegativeButton(cancelText, cancelListener)
        val dialog = builder.create()
        dialog.show()
        return dialog
    }
}
