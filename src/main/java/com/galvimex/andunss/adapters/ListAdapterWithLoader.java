/*
 * Base for list adapters that add one extra row after the data: a loader row while more items may
 * arrive, or a no-results row once loading ended with no data. The flags mIsExtensible and
 * mNoResults decide whether that row exists and which kind it is. getCount, getItemViewType,
 * isEnabled and getView all read these flags, so they agree. Subclasses supply only doGetView for
 * data rows; setNoMoreResults ends loading and reset starts it again.
 */
package com.galvimex.andunss.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvimex.andunss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract adapter for ListView that require loader item.
 */
public abstract class ListAdapterWithLoader<T> extends BaseAdapter {

    public static final int OBJECT_TYPE = 0;
    public static final int LOADER_TYPE = 1;
    public static final int NO_RESULTS_TYPE = 2;
    public static final int NUMBER_OF_TYPES = 3;
    protected List<T> mData;
    protected int mLoaderResource;
    protected int noResultsResource;
    protected LayoutInflater mInflater;
    protected int backgroundOffset;
    /**
     * True while more items can be loaded, which keeps the loader row at the end.
     */
    private boolean mIsExtensible;
    /**
     * Set when loading ended with an empty list; the extra row then uses the no-results layout.
     */
    protected boolean mNoResults;

    /**
     * Find whether more items can still be loaded to the list.
     *
     * @return whether more results can be loaded (true) or not (false)
     */
    public boolean isLoadingData() {
        return mIsExtensible;
    }

    /**
     * Starts empty and extensible, so the first count is 1, the loader row alone.
     */
    public ListAdapterWithLoader(Context context, int loaderResource) {
        mData = new ArrayList<T>();
        mInflater = LayoutInflater.from(context);
        mLoaderResource = loaderResource;
        mIsExtensible = true;
        noResultsResource = R.layout.list_item_no_results;
        mNoResults = false;
    }

    public ListAdapterWithLoader(Context context, int loaderResource, int noResultsResource) {
        mData = new ArrayList<T>();
        mInflater = LayoutInflater.from(context);
        mLoaderResource = loaderResource;
        mIsExtensible = true;
        this.noResultsResource = noResultsResource;
        mNoResults = false;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row always sits at index mData.size(), right after the last item; with 4
        // items, position 4 is the loader or no-results row.
        if (position == mData.size()) {
            return mNoResults ? NO_RESULTS_TYPE : LOADER_TYPE;
        } else {
            return OBJECT_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return NUMBER_OF_TYPES;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            count += mData.size();
        }
        // Adds one for the extra row. With 4 items, the count is 5 while loading and 4 after
        // setNoMoreResults; with 0 items after setNoMoreResults, it is 1 (the no-results row).
        count += (mIsExtensible || mNoResults) ? 1 : 0;
        return count;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when there are no items, loading has ended and no no-results row is
        // shown, for example when items are removed after setNoMoreResults.
        return getCount() == 0 && !mIsExtensible;
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public boolean hasItems() {
        return getItemCount() != 0;
    }

    @Override
    public T getItem(int position) {
        // Positions past the data, such as the extra row, give null instead of an index error.
        return (mData != null && mData.size() - 1 >= position) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Loader and no-results rows cannot be clicked; only data rows are enabled.
        int type = getItemViewType(position);
        switch (type) {
            case LOADER_TYPE:
            case NO_RESULTS_TYPE:
                return false;
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because some rows are disabled, which makes the list ask isEnabled for
        // each row.
        return false;
    }

    /**
     * Set that no more items are need to be loaded.
     */
    public void setNoMoreResults() {
        // The no-results row is chosen only if the list is empty at this moment, and mNoResults
        // stays set until reset even if items are added later.
        if (mData == null || mData.size() == 0) {
            mNoResults = true;
        }
        mIsExtensible = false;
        notifyDataSetChanged();
    }

    /**
     * Set number of first items used as background offset.
     *
     * @param numberOfItems numberOfItems
     */
    public void setbackgroundOffset(int numberOfItems) {
        backgroundOffset = numberOfItems;
    }

    /**
     * Reopens loading and clears the no-results state. Pass true to also drop the data, or false
     * to keep the current items and append more.
     */
    public void reset(boolean deleteData) {
        mNoResults = false;
        mIsExtensible = true;
        if (deleteData) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Return a newly inflated loader view
     */
    protected View getLoaderView(int position, View convertView, ViewGroup parent) {
        // Always inflates a new view and ignores convertView, unlike getNoResultsView, which
        // reuses it.
        return mInflater.inflate(mLoaderResource, parent, false);
    }

    protected View getNoResultsView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView works because the list only offers views of the same view type.
        if (convertView == null) {
            convertView = mInflater.inflate(noResultsResource, parent, false);
        }
        return convertView;
    }

    /**
     * Final, so subclasses cannot bypass the routing of the extra row; data rows reach doGetView
     * with OBJECT_TYPE.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case LOADER_TYPE:
                convertView = getLoaderView(position, convertView, parent);
                break;
            case NO_RESULTS_TYPE:
                convertView = getNoResultsView(position, convertView, parent);
                break;
            default:
                convertView = doGetView(viewType, position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Return result view for object from data
     */
    protected abstract View doGetView(int viewType, int position, View convertView, ViewGroup parent);

    public List<T> getData() {
        return mData;
    }

    public void addAll(List<T> data) {
        // Null entries are skipped, so the stored items and their positions contain only non-null
        // values; a null list throws here.
        for (T t : data) {
            if (t != null) {
                mData.add(t);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes all elements from adapter.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Удаляет элемент с позиции position
     *
     * @param position
     */
    public void remove(int position) {
        // Follows List.remove, so an index outside the data throws IndexOutOfBoundsException.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Удаялет все элементы
     */
    public void removeAll() {
        // Same effect as clear, including the refresh.
        mData.clear();
        notifyDataSetChanged();
    }

}
