/*
 * Base RecyclerView adapter over a list the caller supplies. getItemCount and getItem read that
 * list directly. onCreateViewHolder inflates a row through the subclass, and onBindViewHolder
 * passes each row's item to bindViewHolder. A click is mapped to an item at click time from the
 * holder's current adapter position, so a recycled row reports the item it now shows. Subclasses
 * supply the layout id, the inflation, the holder creation and the binding.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;

public abstract class ItemListAdapter extends Adapter {
    private final Activity activity;
    /**
     * Held by reference rather than copied, so the caller's later changes show up in the counts
     * and positions once the adapter is notified.
     */
    private final ArrayList items;
    /**
     * May be null; the constructor does not check it, and clicks then do nothing.
     */
    private final Function1 listener;

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    protected abstract ViewHolder createViewHolder(View view);

    protected abstract View inflateItemView(LayoutInflater layoutInflater);

    protected abstract void bindViewHolder(ViewHolder holder, Object item);

    protected abstract int getLayoutId();
    /**
     * Every holder that is created is added here, and none is ever removed.
     */
    private final ArrayList viewHolders = new ArrayList();
    private final RecyclerView recyclerView;

    protected final Object getItem(int position) {
        // Returns null instead of throwing for a position at or past the end; for example,
        // position 5 in a 5-item list gives null.
        return this.items.size() > position ? this.items.get(position) : null;
    }

    public final Object getItemForViewHolder(ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int position = viewHolder.getAdapterPosition();
        // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound position, for
        // example after its item was removed and before layout runs; that case gives null.
        return position < 0 ? null : this.getItem(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.getItem(position);
        // A row whose position has no item is left unbound.
        if (item != null) {
            this.bindViewHolder(holder, item);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflation uses the activity's inflater; the parent view group is not passed to
        // inflateItemView.
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
        View view = this.inflateItemView(layoutInflater);
        ViewHolder holder = this.createViewHolder(view);
        this.viewHolders.add(holder);
        view.setOnClickListener((new OnClickListener() {

            @Override
            public void onClick(final View it) {

                // The listener and the item are looked up when the click happens, and a click on a
                // row with no current item is ignored.
                if (listener != null) {
                    Object item = getItemForViewHolder(holder);
                    if (item != null) {
                        listener.invoke(item);
                    }
                }

            }
        }));
        return holder;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public ItemListAdapter(Activity context, ArrayList items,
            RecyclerView recyclerView,
            Function1 listener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.activity = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }
}
