/*
 * A RecyclerView adapter over its own list. Subclasses create holders in OnRCreateViewHolder, and
 * each bound position passes its item and index to the holder's setData. The context argument is
 * not kept.
 */
package com.galrevex.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the rows in a list; each is bound through its holder's setData.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> items = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnRCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * addAll and clear do not notify RecyclerView, so callers must call notifyDataSetChanged or
     * similar for the rows to update.
     */
    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnRCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, which is the list size.
        holder.setData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
