/*
 * Binds items to rows like the fixed-list adapter, but the list can be swapped after construction
 * and each position can pick its own layout. getView takes a holder through obtainHolder, which
 * asks getItemLayoutId for the layout, then passes it with the item to convert.
 */
package com.xw.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MutableItemAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    private List<T> items;
    protected final int layoutId;

    public abstract void convert(ViewHolder holder, T item);

    public MutableItemAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    protected final ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, getItemLayoutId(position), position);
    }

    /**
     * Override to vary layouts by position; the id is used only when ViewHolder.get inflates a new
     * row, never when it reuses convertView.
     */
    protected int getItemLayoutId(int position) {
        return layoutId;
    }

    /**
     * Replacing the list and then calling notifyDataSetChanged makes the view re-query getCount
     * and redraw; passing null shows no rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

}
