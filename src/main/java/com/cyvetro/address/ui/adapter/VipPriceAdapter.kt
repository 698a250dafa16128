package com.cyvetro.address.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvetro.address.R
import com.cyvetro.address.bean.VipListResponse
import com.cyvetro.address.utils.StringUtil

/**
 * VIP plan rows: days and price. A row tap reports its position and view to the listener.
 */
class VipPriceAdapter :
    BaseQuickAdapter<VipListResponse.DataBean, BaseViewHolder>(R.layout.item_vip_price) {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: VipListResponse.DataBean) {
        holder.setText(R.id.price_day, "${item.day_time}天会员")
        holder.setText(R.id.price_money, "￥" + StringUtil.ifMoney(item.money))
        // The position is read at tap time.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(holder.layoutPosition, it)
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, view: View)
    }
}
