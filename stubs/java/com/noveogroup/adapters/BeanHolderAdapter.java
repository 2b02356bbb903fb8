/*
 * Stand-in for Noveo's BeanHolderAdapter (see FindViewById.java in this folder): a list adapter
 * over beans that inflates one layout per row, fills a holder's @FindViewById fields from the
 * row and keeps the holder as the row's tag.
 */
package com.noveogroup.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BeanHolderAdapter<T, H> extends BaseAdapter {
    private final int layoutResId;
    private final Class<H> holderClass;
    private final List<T> list = new ArrayList<T>();

    public BeanHolderAdapter(int layoutResId, Class<H> holderClass) {
        this.layoutResId = layoutResId;
        this.holderClass = holderClass;
    }

    protected abstract void updateHolder(Context context, H holder, T item, int position);

    /** Replaces the items; null empties the list. */
    public void updateList(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getView(parent.getContext(), position, getItem(position), convertView, parent);
    }

    /** Reuses a row made by this adapter, else inflates the layout; then updates its holder. */
    @SuppressWarnings("unchecked")
    protected View getView(Context context, int position, T item, View convertView, ViewGroup parent) {
        H holder;
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            holder = (H) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = initHolder(context, convertView);
        }
        updateHolder(context, holder, item, position);
        return convertView;
    }

    /** Makes a holder for the row, fills its annotated fields and sets it as the row's tag. */
    protected H initHolder(Context context, View view) {
        try {
            H holder = holderClass.newInstance();
            for (Field field : holderClass.getFields()) {
                FindViewById annotation = field.getAnnotation(FindViewById.class);
                if (annotation != null) {
                    field.set(holder, view.findViewById(annotation.value()));
                }
            }
            view.setTag(holder);
            return holder;
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create " + holderClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + holderClass, e);
        }
    }
}
