/*
 * Unlike the other rights adapters it also binds remark, so rows need the three-argument
 * PublicBean constructor; with the two-argument one, remark stays null and the remark view is
 * given null text.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

/**
 * New-style VIP rights cell: icon (PublicBean.id, a drawable), label and remark line.
 */
class VipRightsNewAdapter :
    BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_vip_rights_new) {

    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.getView<ImageView>(R.id.new_rights_icon).setImageResource(item.id)
        holder.setText(R.id.new_rights_label, item.content)
        holder.setText(R.id.new_rights_remark, item.remark)
    }
}
