/*
 * Fills a bottom dialog with one button per string, reports a tap through the listener held by the
 * ActionBottomDialog, and then closes the Dialog passed in. A null list gives zero rows. The
 * listener is read at bind time, so it must be set on the ActionBottomDialog before rows are
 * bound, or those buttons get no click handler.
 */
package com.cyvetro.address.ui.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cyvetro.address.R
import com.cyvetro.address.ui.view.ActionBottomDialog

class ActionBottomDialogListAdapter(
    private val context: Context,
    private val mList: List<String>?,
    private val actionBottomDialog: ActionBottomDialog,
    private val dialog: Dialog
) : RecyclerView.Adapter<ActionBottomDialogListAdapter.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (mList == null) {
            return
        }

        holder.btDialog.text = mList[position]
        if (actionBottomDialog.mOnClickItemListener != null){
            holder.btDialog?.setOnClickListener {
                // The position is read when the button is tapped, not taken from the bind
                // argument, so it matches the row's current place after the list shifts.
                val layoutPosition = holder.layoutPosition
                actionBottomDialog.mOnClickItemListener!!.onItemClick(
                    layoutPosition,
                    mList[layoutPosition]
                )
                // The dialog is dismissed only after the listener has returned.
                dialog.dismiss()
            }
        }
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.item_rv_action_bottom_dialog, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var clickLayout: LinearLayout = view.findViewById(R.id.item_click_layout)
        var btDialog = view.findViewById<Button>(R.id.btDialog)
    }
}
