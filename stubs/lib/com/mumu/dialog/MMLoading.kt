// A stand-in for the com.mumu.dialog module (MMLoading), written from this app's calls:
// a plain Dialog with a spinner and a message.
package com.mumu.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class MMLoading private constructor(context: Context, message: String?) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(pad, pad, pad, pad)
        layout.addView(ProgressBar(context))
        if (!message.isNullOrEmpty()) {
            val text = TextView(context)
            text.text = message
            layout.addView(text)
        }
        setContentView(layout)
    }

    class Builder(private val context: Context?) {
        private var message: String? = null
        private var cancelable = true
        private var cancelOutside = true

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCancelOutside(cancelOutside: Boolean): Builder {
            this.cancelOutside = cancelOutside
            return this
        }

        fun create(): MMLoading {
            val dialog = MMLoading(requireNotNull(context) { "MMLoading needs a context" }, message)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelOutside)
            return dialog
        }
    }
}
