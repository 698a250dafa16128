/*
 * Binds PublicBean items to brand rows that show an image and one line of text, with load-more
 * support from LoadMoreModule.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.PublicBean

class BrandAdapter : BaseQuickAdapter<PublicBean, BaseViewHolder>(R.layout.layout_brand),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: PublicBean) {
        // The item's id, not a separate image field, is handed to Glide as the image source.
        Glide.with(context).load(item.id).into(holder.getView<ImageView>(R.id.imageView))
        holder.setText(R.id.tvContent, item.content)
    }



}
