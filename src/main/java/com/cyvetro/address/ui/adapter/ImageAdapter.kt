/*
 * Feeds a list of Int images into a banner. Each page is built as a bare full-size ImageView, and
 * its Int is loaded through Glide when the page is bound.
 */
package com.cyvetro.address.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(imageUrls: List<Int>) :
    BannerAdapter<Int, ImageAdapter.ImageHolder>(imageUrls) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(
        holder: ImageHolder,
        data: Int,
        position: Int,
        size: Int
    ) {
        // Each Int is loaded as a Glide resource id into that page's ImageView.
        Glide.with(holder.itemView)
            .load(data)
            .into(holder.imageView)
    }

    class ImageHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder makes the ImageView itself the holder's root view.
         */
        var imageView: ImageView = view as ImageView

    }
}
