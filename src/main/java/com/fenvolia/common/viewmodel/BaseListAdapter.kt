/*
 * Adapts ItemListAdapter rows to data binding. inflateItemView inflates getLayoutId() through
 * DataBindingUtil and stores the binding in the row view's tag, and ItemViewHolder reads that tag
 * back. bindViewHolder then passes the binding and item to the subclass's bindData. A view must
 * come from inflateItemView before createViewHolder wraps it, or the tag cast fails.
 */
package com.fenvolia.common.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter(
        context: Activity,
        val model: ViewModel,
        items: ModelList<*>,
        recyclerView: RecyclerView,
        listener: ((Any) -> Unit)?) : ItemListAdapter(context, items, recyclerView, listener) {

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, item: Any) {
        bindItem(holder as ItemViewHolder, item)
    }

    protected open fun bindItem(holder: ItemViewHolder, item: Any) {
        val binding = holder.binding
        bindData(binding, item)
    }

    protected fun onBindingCreated(binding: ViewDataBinding) {
    }

    /**
     * Binds the item to the data binding of its row view.
     */
    protected abstract fun bindData(binding: ViewDataBinding, item: Any)

    override fun inflateItemView(inflater: LayoutInflater): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), recyclerView, false)
        val view = binding.root
        view.tag = binding
        return view
    }

    override fun createViewHolder(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding: ViewDataBinding = itemView.tag as ViewDataBinding

        /**
         * Runs in the holder's constructor, so onBindingCreated sees each binding once, when its
         * holder is made.
         */
        init {
            onBindingCreated(binding)
        }
    }


}
