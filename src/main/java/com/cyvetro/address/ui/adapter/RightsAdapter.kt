/*
 * Same binding as the menu rows but on item_rights views: item.id goes to setImageResource as a
 * resource id and item.content becomes the label, while remark is left unused.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

/**
 * VIP rights grid cell: icon (PublicBean.id, a drawable) and label.
 */
class RightsAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_rights) {

    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.getView<ImageView>(R.id.rights_icon).setImageResource(item.id)
        holder.setText(R.id.rights_label, item.content)
    }
}
