package com.cyvetro.address.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A PopupWindow built through PopupWindowBuilder. dissmiss() closes it and fires the dismiss
 * listener (so does a tap outside or the back key).
 */
class CustomPopWindow private constructor(private val context: Context, builder: PopupWindowBuilder) {

    private val popupWindow = PopupWindow(builder.view, builder.width, builder.height, true)

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        if (builder.animationStyle != -1) popupWindow.animationStyle = builder.animationStyle
        val onDismiss = builder.onDismiss
        popupWindow.setOnDismissListener { onDismiss?.invoke() }
    }

    /**
     * A parent with no window token (inflated but never attached) is replaced by the
     * activity's decor view, so the popup still has a window to attach to.
     */
    fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int): CustomPopWindow {
        var anchor = parent
        if (anchor.windowToken == null && context is Activity) {
            anchor = context.window.decorView
        }
        popupWindow.showAtLocation(anchor, gravity, x, y)
        return this
    }

    fun dissmiss() {
        popupWindow.dismiss()
    }

    class PopupWindowBuilder(private val context: Context) {
        internal var view: View? = null
        internal var width = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var animationStyle = -1
        internal var onDismiss: (() -> Unit)? = null

        fun setView(view: View): PopupWindowBuilder {
            this.view = view
            return this
        }

        fun size(width: Int, height: Int): PopupWindowBuilder {
            this.width = width
            this.height = height
            return this
        }

        fun setOnDissmissListener(listener: () -> Unit): PopupWindowBuilder {
            onDismiss = listener
            return this
        }

        fun setAnimationStyle(style: Int): PopupWindowBuilder {
            animationStyle = style
            return this
        }

        fun create(): CustomPopWindow {
            return CustomPopWindow(context, this)
        }
    }
}
