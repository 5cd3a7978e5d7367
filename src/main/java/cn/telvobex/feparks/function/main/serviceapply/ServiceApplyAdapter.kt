/*
 * Fills a grid of service-apply cells, each with a title, a count drawn in a bundled asset font
 * and a coloured image block. Taps are reported through ServiceApplyListener. RecyclerView calls
 * onCreateViewHolder to inflate the data-bound cell and onBindViewHolder to fill it. bindCell also
 * sets margins by column from spanCount.
 */
package cn.telvobex.feparks.function.main.serviceapply

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.telvobex.feparks.R
import cn.telvobex.feparks.binding.WidgetServiceapplycellItemLayoutBinding
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyFeatureSet
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyParams
import cn.telvobex.support.utils.DensityUtils

class ServiceApplyAdapter(private val spanCount: Int
                          , private val itemHeight: Int
                          , private val applyParams: WidgetServiceApplyParams?
                          , list: List<WidgetServiceApplyFeatureSet>?
                          , private val listener: ServiceApplyListener?) : RecyclerView.Adapter<ServiceApplyAdapter.CellHolder>() {

    /**
     * The caller's list is cast rather than copied, so getItemCount and bindCell read that same
     * list. A null list gives an empty grid.
     */
    private var items: MutableList<WidgetServiceApplyFeatureSet> = if (list == null) ArrayList() else list as MutableList<WidgetServiceApplyFeatureSet>

    fun getListener(): ServiceApplyListener? {
        return listener
    }

    private fun createCellHolder(parent: ViewGroup, viewType: Int): CellHolder {
        // Inflates without attaching, since RecyclerView adds the holder's view to the parent
        // itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.widget_serviceapplycell_item_layout, parent, false)
        val itemView = binding.root
        return CellHolder(itemView)
    }

    private fun bindCell(holder: CellHolder, position: Int) {
        val data = items[position]
        // If the view yields no binding, the cell keeps whatever it showed when last bound.
        val binding: WidgetServiceapplycellItemLayoutBinding = holder.itemView.let { DataBindingUtil.bind<WidgetServiceapplycellItemLayoutBinding>(it) } ?: return
        binding.title.setText(data.title.toString())
        binding.tvNum.setText(data.count.toString())
        binding.tvNum.typeface = Typeface.createFromAsset(binding.tvNum.context.resources.assets, "ttf/wechatsansss-mediu.ttf")
        val dp6 = DensityUtils.dp2px(6)
        val layoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
        // first column has no start margin, last column has no end margin
        if (position % spanCount == 0) {
            layoutParams.marginStart = 0
            layoutParams.marginEnd = dp6
        } else if ((position + 1) % spanCount == 0) {
            layoutParams.marginStart = dp6
            layoutParams.marginEnd = 0
        } else {
            layoutParams.marginStart = dp6
            layoutParams.marginEnd = dp6
        }
        // Reassigning the params makes the view lay out again with the new margins.
        holder.itemView.layoutParams = layoutParams
        try {
            // Color.parseColor throws on a null or unknown string, and the block then has no
            // colour, as in a fresh cell, not the colour of the item the cell showed before.
            binding.image.setBackgroundColor(Color.parseColor(data.fontColor))
        } catch (e: Exception) {
            binding.image.background = null
        }

        // Outline clipping exists only from API 21. Older versions show the image unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.image.outlineProvider = CellOutlineProvider()
            binding.image.clipToOutline = true
        }
        binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The lambda captures this item's data, so a tap reports its event. Nothing happens when
        // no listener was given.
        binding.root.setOnClickListener({ view -> getListener()?.onEvent(data.event) })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        bindCell(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        return createCellHolder(parent, viewType)
    }

    /**
     * Holds no view fields; bindCell reaches the views through the data binding.
     */
    class CellHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
