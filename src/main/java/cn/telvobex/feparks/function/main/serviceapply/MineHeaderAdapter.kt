/*
 * Shows header items as one-line text rows in a RecyclerView. Each row shows its item's title, and
 * tapping the row passes that item's event to the listener, if there is one.
 */
package cn.telvobex.feparks.function.main.serviceapply

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import cn.telvobex.feparks.function.main.base.WidgetMineHeader

/** The personal-info header's item grid: each item's title; a tap hands the item's event to the listener. */
class MineHeaderAdapter(private val items: List<WidgetMineHeader.Item>?,
                        private val listener: ServiceApplyListener?) : RecyclerView.Adapter<MineHeaderAdapter.ItemHolder>() {

    /**
     * A null list counts as empty, so no row is ever bound.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Rows are bound only when the count is above zero, so items is non-null here.
        val item = items!![position]
        holder.title.text = item.title
        holder.title.setOnClickListener { listener?.onEvent(item.event) }
    }

    class ItemHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
