/*
 * Binds each contact's name, phone and note to item_guidance's three text views; GuidanceActivity
 * fills the rows and handles taps through the adapter's built-in item listener.
 */
package com.cyvetro.address.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.IndexBean

class GuidanceAdapter : BaseQuickAdapter<IndexBean.DataBean, BaseViewHolder>(R.layout.item_guidance) {

    override fun convert(holder: BaseViewHolder, item: IndexBean.DataBean) {
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvPhone, item.phone)
        holder.setText(R.id.tvNote, item.note)
    }
}
