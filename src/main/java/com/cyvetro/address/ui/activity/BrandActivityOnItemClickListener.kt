/*
 * Implements the notice dialog's item listener with a handler that does nothing.
 */
package com.cyvetro.address.ui.activity

import com.cyvetro.address.ui.view.NoticeDialog

internal class BrandActivityOnItemClickListener : NoticeDialog.OnClickItemListener {
    override fun onItemClick(pos: Int, string: String) {}
}
