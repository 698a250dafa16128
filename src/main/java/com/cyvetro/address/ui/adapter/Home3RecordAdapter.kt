/*
 * Binds video records to rows showing a cover, title, duration and size. Taps on the more icon and
 * on the row layout go to two listeners that are set separately. Each listener is checked during
 * convert, so one set after rows are bound reaches only rows bound later. Both listeners receive
 * the row's layout position and its tagView.
 */
package com.cyvetro.address.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.VideoListResponse
import com.cyvetro.address.utils.click
import com.cyvetro.address.utils.isNotNull

@SuppressLint("CheckResult")
class Home3RecordAdapter :
    BaseQuickAdapter<VideoListResponse.DataBean.ListBean, BaseViewHolder>(R.layout.item_rv_recoder),
    LoadMoreModule {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnLayoutListener: OnLayoutListener? = null

    override fun convert(holder: BaseViewHolder, item: VideoListResponse.DataBean.ListBean) {


        if (isNotNull(item.image_long_link)) {
            Glide.with(context)
                .load(item.image_long_link)
                .into(holder.getView(R.id.imageView))
        }
        // A missing title shows the placeholder text "标题" instead.
        if (isNotNull(item.title))
            holder.setText(R.id.tvTitle, item.title)
        else
            holder.setText(R.id.tvTitle, "标题")

        // time must be non-null and is split by 60 into minutes and seconds. Minutes are written
        // as they are, or as "00" when zero, and seconds are padded to two digits. For example,
        // 125 gives "2：05", 45 gives "00:45" and 120 gives "2：00". The full-width colon appears
        // only when minutes are non-zero.
        val str = StringBuilder()
        if (item.time!! / 60 != 0L)
            str.append("${item.time!! / 60}")
        else
            str.append("00")

        if (item.time!! % 60 != 0L) {
            if (item.time!! % 60 < 10) {
                if (item.time!! / 60 != 0L)
                    str.append("：").append("0" + "${item.time!! % 60}")
                else
                    str.append(":").append("0" + "${item.time!! % 60}")
            } else {
                if (item.time!! / 60 != 0L)
                    str.append("：").append(item.time!! % 60)
                else
                    str.append(":").append(item.time!! % 60)
            }
        } else {
            if (item.time!! / 60 != 0L)
                str.append("：").append("00")
            else
                str.append(":").append("00")
        }

        holder.setText(R.id.tvVideoTime, str.toString())

        // The size string gets an "M" suffix, and a missing size shows "0M".
        if (isNotNull(item.size)) {
            holder.setText(R.id.tvSize, item.size + "M")
        } else {
            holder.setText(R.id.tvSize, "0M")
        }


        if (mOnItemClickListener != null) {
            holder.getView<ImageView>(R.id.ivMore).click {
                // The position is read at tap time rather than bind time, so it follows the row's
                // later moves.
                val layoutPosition = holder.layoutPosition
                mOnItemClickListener?.onItemClick(layoutPosition, holder.getView(R.id.tagView))
            }
        }
        if (mOnLayoutListener != null) {
            holder.getView<RelativeLayout>(R.id.layoutView).click {
                val layoutPosition = holder.layoutPosition
                mOnLayoutListener?.onItemClick(layoutPosition, holder.getView(R.id.tagView))
            }

        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    fun setOnLayoutListener(mOnLayoutListener: OnLayoutListener) {
        this.mOnLayoutListener = mOnLayoutListener
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View)
    }

    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View)
    }
}
