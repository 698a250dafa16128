// A stand-in for the com.mumu.dialog module (MMToast), written from this app's calls:
// an android.widget.Toast made by Toast.makeText with the message as its text.
package com.mumu.dialog

import android.content.Context
import android.widget.Toast

class MMToast private constructor(private val toast: Toast) {

    fun show() = toast.show()

    fun cancel() = toast.cancel()

    class Builder(private val context: Context?) {
        private var message: String? = null

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /** Success and failure toasts look the same here: the message alone. */
        @Suppress("UNUSED_PARAMETER")
        fun setSuccess(success: Boolean): Builder = this

        fun create(): MMToast = MMToast(
            Toast.makeText(requireNotNull(context) { "MMToast needs a context" }, message ?: "", Toast.LENGTH_SHORT)
        )
    }
}
