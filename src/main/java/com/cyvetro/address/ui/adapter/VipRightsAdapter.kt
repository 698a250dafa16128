/*
 * Binds item.id as a drawable resource to vip_rights_icon and item.content to vip_rights_label;
 * remark is not shown, so the two-argument PublicBean constructor is enough for its rows.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

/**
 * Rights cell of the membership popup: icon (PublicBean.id, a drawable) and label.
 */
class VipRightsAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_vip_rights) {

    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.getView<ImageView>(R.id.vip_rights_icon).setImageResource(item.id)
        holder.setText(R.id.vip_rights_label, item.content)
    }
}
