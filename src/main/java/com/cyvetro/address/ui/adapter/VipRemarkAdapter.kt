/*
 * Binds only content into remark_text; id and remark go unused, so rows built with the
 * two-argument PublicBean constructor suffice, whatever id they carry.
 */
package com.cyvetro.address.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

/**
 * One remark line per item (PublicBean.content).
 */
class VipRemarkAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.item_vip_remark) {

    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        holder.setText(R.id.remark_text, item.content)
    }
}
