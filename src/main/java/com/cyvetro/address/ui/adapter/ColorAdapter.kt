/*
 * Shows one image for each Int in the list, with load-more support from LoadMoreModule.
 */
package com.cyvetro.address.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R

class ColorAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_color),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: Int) {
        // Glide treats an Int model as an Android resource id, so each item has to name a drawable
        // resource.
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.ivColor))
    }



}
