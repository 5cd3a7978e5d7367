package cn.telvobex.feparks.function.main.interaction

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.telvobex.feparks.function.main.serviceapply.ServiceApplyListener

/**
 * Base of the main page's widget holders: the binding of the widget's layout, and the listener
 * that the widget's taps are handed to.
 */
abstract class BaseViewHolder<D, B : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: B? = DataBindingUtil.bind(itemView)
    val context: Context
        get() = itemView.context
    var listener: ServiceApplyListener? = null

    abstract fun bind(data: D, position: Int)

    open fun onResume() {}

    open fun onPause() {}

    companion object {
        fun inflate(parent: ViewGroup, layout: Int): View =
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }
}
