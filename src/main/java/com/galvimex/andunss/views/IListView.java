/*
 * Base ListView that loads items page by page as the user scrolls. When the last row is on screen,
 * it asks the ListViewLoader for the next page. The answer comes back through onRequestFinished,
 * which appends the rows and decides whether more pages exist. Subclasses supply the worker type
 * and the request Bundle. mIsLoading, mIsExtensible and isReloading are shared by the scroll and
 * result callbacks and gate each new request. The adapter must be a ListAdapterWithLoader.
 * Scrolling also pauses row images during a fling.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvimex.andunss.adapters.ListAdapterWithLoader;
import com.galvimex.andunss.data.DataService;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.List;

public abstract class IListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Page size sent as "limit", and the expected page length for the one-argument
     * onRequestFinished.
     */
    public final static int LIMIT = 25;
    protected static final String SAVE_IS_LOADING = "saveIsLoading";
    protected static final String SAVE_IS_EXTENSIBLE = "saveIsExtensible";
    protected ListViewLoader mListViewLoader;
    protected volatile boolean mIsLoading = false;
    /**
     * Cleared once a short, empty or complete result arrives; while false, scrolling requests
     * nothing.
     */
    protected volatile boolean mIsExtensible = true;
    /**
     * Total reported with results, -1 while unknown; it is only overwritten while it is still -1.
     */
    protected int totalItems = -1;
    public MenuItem.OnMenuItemClickListener itemClickListener;
    protected volatile boolean isReloading = false;

    public IListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IListView(Context context) {
        super(context);
    }

    /**
     * The scroll listener is set last, so onScroll cannot reach populateList before the loader is
     * in place.
     */
    public void initListView(ListAdapterWithLoader adapter, OnItemClickListener onItemClickListener,
                             ListViewLoader listViewLoader) {
        setAdapter(adapter);
        initializeListViewListeners(onItemClickListener);
        setListViewLoader(listViewLoader);
        setOnScrollListener(this);
    }

    public void setListViewLoader(ListViewLoader listViewLoader) {
        mListViewLoader = listViewLoader;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setExtensible(boolean extensible) {
        mIsExtensible = extensible;
    }

    protected void populateList(int itemsCount) {
        Bundle data = new Bundle();
        // Page numbers start at 1 and follow the items already shown: 0 items gives ceil(0/25)+1 =
        // 1, 25 gives 2, 26 gives ceil(1.04)+1 = 3.
        int page = (int) Math.ceil(Double.valueOf(itemsCount) / LIMIT);
        data.putInt("page", page + 1);
        data.putInt("limit", LIMIT);
        mListViewLoader.loadItems(getWorkerType(), getRequestBundle(data));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-extensible list marks the new adapter finished at once, so any adapter set then
        // must be a ListAdapterWithLoader.
        if (mIsExtensible == false) {
            ((ListAdapterWithLoader) adapter).setNoMoreResults();
        }
    }

    public void initializeListViewListeners(OnItemClickListener onItemClickListener) {
        setOnItemClickListener(onItemClickListener);
    }


    protected abstract DataService.WORKER_TYPE getWorkerType();

    public abstract Bundle getRequestBundle(Bundle additionalArgs);

    /**
     * Leaves totalItems and isReloading as they are.
     */
    public void reset() {
        mIsExtensible = true;
        mIsLoading = false;
    }

    /**
     * Asks for page 1 again. The old rows stay until a non-empty result clears them, and further
     * reloads are ignored until that result arrives.
     */
    public void reload() {
        if (isReloading == false) {
            isReloading = true;
            populateList(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // mIsLoading blocks a second request while one is pending, and a hidden list loads
        // nothing.
        if (!mIsLoading && mIsExtensible && getVisibility() == View.VISIBLE) {
            // True when the last row is on screen, and also for an empty list (0 + 0 == 0), which
            // loads page 1.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                mIsLoading = true;
                // With 26 rows this passes 25, which gives page 2.
                populateList(totalItemCount == 0 ? 0 : totalItemCount - 1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ViewGroup viewGroup = (ViewGroup) view;
        // Images stop loading while flinging and, on any other state, resume by reloading their
        // stored URL.
        searchAsyncImageViews(viewGroup, scrollState == OnScrollListener.SCROLL_STATE_FLING);
    }

    private void searchAsyncImageViews(ViewGroup viewGroup, boolean pause) {
        // Only rows currently attached as children are visited.
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View view = viewGroup.getChildAt(i);
            // A view with id image, if a row has one, must be an AsyncImageView.
            AsyncImageView test = (AsyncImageView) view.findViewById(com.galvimex.andunss.R.id.image);
            if (test != null) {
                test.setPaused(pause);
            }
        }
    }

    public void onRequestFinished(List results) {
        onRequestFinished(results, -1, LIMIT);
    }

    public void onRequestFinished(List results, int size) {
        onRequestFinished(results, -1, size);
    }

    /**
     * A total of -1 means unknown; a size of -1 turns off the short-page check.
     */
    public void onRequestFinished(List results, int total, int size) {
        try {
            if (totalItems == -1) {
                totalItems = total;
            }
            ListAdapterWithLoader adapter = (ListAdapterWithLoader) this.getAdapter();
            if (results != null && results.size() != 0) {
                if (isReloading == true) {
                    // A reload replaces the rows only when new rows arrived.
                    adapter.clear();
                    isReloading = false;
                }
                adapter.addAll(results);
                // Paging stops when the list holds the total, or when a page is shorter than size:
                // with size 25, a page of 10 ends it.
                if (totalItems != -1 && getCount() >= totalItems) {
                    adapter.setNoMoreResults();
                    mIsExtensible = false;
                } else if (size != -1 && results.size() < size) {
                    adapter.setNoMoreResults();
                    mIsExtensible = false;
                }
                mIsLoading = false;
            } else {
                adapter.setNoMoreResults();
                mIsExtensible = false;
                mIsLoading = false;
                if (isReloading == true) {
                    isReloading = false;
                }
            }
        } catch (Exception e) {
            // Any failure, such as an adapter of another type, also ends paging so mIsLoading does
            // not stay set.
            e.printStackTrace();
            ListAdapterWithLoader adapter = (ListAdapterWithLoader) this.getAdapter();
            adapter.setNoMoreResults();
            mIsExtensible = false;
            mIsLoading = false;
        }
    }
}
