/*
 * Binds news entries to rows showing a cover image, title, summary, read count and creation time.
 * Tapping a row passes the entry's url to a listener. The divider under a row is hidden only at
 * the last position.
 */
package com.cyvetro.address.ui.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.NewsBean
import com.cyvetro.address.utils.GlideRoundTransform
import com.cyvetro.address.utils.click

class HomeNewsBenAdapter :
    BaseQuickAdapter<NewsBean.DataBean, BaseViewHolder>(R.layout.item_home_news),
    LoadMoreModule {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: NewsBean.DataBean) {

        // These options are built on every bind. skipMemoryCache(true) keeps the covers out of
        // Glide's memory cache, so rebinding loads them from disk, where DiskCacheStrategy.ALL
        // keeps every variant.
        val options = RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .transform(GlideRoundTransform(10))

        Glide.with(context).load(item.image)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.news_img))
        holder.setText(R.id.news_title,item.title)
        holder.setText(R.id.news_content,item.content)
        holder.setText(R.id.news_read,"${item.read}阅读")
        holder.setText(R.id.news_time,item.create_time)


        // Visibility is set in both branches because a recycled row otherwise keeps its previous
        // item's divider state.
        if (holder.adapterPosition == itemCount - 1) {
            holder.getView<View>(R.id.news_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.news_line).visibility = View.VISIBLE
        }
        holder.itemView.click {
            // The listener is read at tap time, so one set after binding still gets taps. The url
            // is the one from the item bound to the row at that moment.
            if (mOnItemClickListener != null) mOnItemClickListener?.onItemClick(
                holder.layoutPosition,
                item.url
            )
        }

    }

    fun setBtnClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, string: String)
    }
}
