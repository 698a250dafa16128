package com.cyvetro.address.utils

import android.content.Context
import android.view.View
import android.widget.Toast

/** Runs [block] with this view on each tap. */
@JvmName("clickExt")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

/** Runs [block] with [view] on each tap; nothing for a null view. */
fun <T : View> click(view: T?, block: (T) -> Unit) {
    view?.click(block)
}

/** A short toast. */
@JvmName("toastExt")
fun Context.toast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun toast(context: Context, msg: String?) {
    context.toast(msg)
}

/** Not null, and for text not empty. */
fun isNotNull(any: Any?): Boolean = hasContent(any)

@JvmName("isNotNullExt")
fun Any?.isNotNull(): Boolean = hasContent(this)

private fun hasContent(any: Any?): Boolean = when (any) {
    null -> false
    is CharSequence -> any.isNotEmpty()
    else -> true
}
