package com.cyvetro.address.ui.view

/**
 * Holds the item listener that ActionBottomDialogListAdapter calls on a row tap.
 */
class ActionBottomDialog {

    var mOnClickItemListener: OnClickItemListener? = null

    interface OnClickItemListener {
        fun onItemClick(pos: Int, string: String)
    }
}
