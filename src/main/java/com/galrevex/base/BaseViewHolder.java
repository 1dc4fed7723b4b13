/*
 * A RecyclerView row holder that inflates its layout into the parent without attaching it. Its
 * setters look up a child by id on every call. Subclasses override setData, which
 * RecyclerArrayAdapter calls when it binds a row.
 */
package com.galrevex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row inflated from its layout. Rows set their children through holder, by id.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected final BaseViewHolder<T> holder = this;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(T data, int position) {
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisible(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }
}
