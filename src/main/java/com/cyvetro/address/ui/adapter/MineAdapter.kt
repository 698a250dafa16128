/*
 * Each bind passes item.id to setImageResource unchanged and item.content to setText, so the owner
 * must fill id with a drawable resource; remark is never read.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

/**
 * Home4Fragment's menu rows: icon (PublicBean.id, a drawable) and label.
 */
class MineAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_mine) {

    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.getView<ImageView>(R.id.mine_icon).setImageResource(item.id)
        holder.setText(R.id.mine_label, item.content)
    }
}
