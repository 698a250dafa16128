/*
 * Hides the soft keyboard by asking InputMethodManager to drop input from the window that holds
 * the given EditText.
 */
package com.cyvetro.address.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeybordS {

    /** Hides the soft keyboard shown for [editText]. */
    fun closeKeybord(editText: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
