/*
 * A grid that pages data in as it scrolls. When the last item becomes visible, populateList builds
 * a page-and-limit bundle, the subclass adds its request fields, and the ListViewLoader starts the
 * load. The caller then passes the results to onRequestFinished, which appends them, clears
 * mIsLoading and decides whether more pages exist. initListView must run first, since it sets the
 * adapter, the loader and the scroll listener.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.ListAdapterWithLoader;
import com.galvimex.andunss.data.DataService;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.List;

public abstract class IGridView extends GridView implements AbsListView.OnScrollListener {

	/**
	 * The flags are volatile so that a write from another thread is seen by the scroll callback.
	 */
	protected volatile boolean mIsLoading = false;

	protected volatile boolean mIsExtensible = true;

	protected ListViewLoader mListViewLoader;

	protected static final String SAVE_IS_LOADING = "saveIsLoading";
	protected static final String SAVE_IS_EXTENSIBLE = "saveIsExtensible";

	/**
	 * Set from the first result that carries a total; -1 means the total is unknown.
	 */
	protected int totalItems = -1;

	protected volatile boolean isReloading = false;

	public static final int LIMIT = 25;

	public MenuItem.OnMenuItemClickListener itemClickListener;

	public IGridView(final Context context) {
		super(context);
	}

	public IGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public IGridView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bundle getRequestBundle(Bundle bundle);

	protected abstract DataService.WORKER_TYPE getWorkerType();

	public void initListView(final ListAdapterWithLoader adapter, final AdapterView.OnItemClickListener listener, final ListViewLoader listViewLoader) {
		setAdapter(adapter);
		initializeListViewListeners(listener);
		setListViewLoader(listViewLoader);
		setOnScrollListener(this);
	}

	public void setListViewLoader(final ListViewLoader listViewLoader) {
		mListViewLoader = listViewLoader;
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	public void setExtensible(final boolean isExtensible) {
		mIsExtensible = isExtensible;
	}

	protected void populateList(final int cursor) {
		final Bundle bundle = new Bundle();
		// Turns an item offset into a 1-based page: cursor 0 gives page 1, and cursor 49 gives
		// page 2.
		bundle.putInt("page", cursor / LIMIT + 1);
		bundle.putInt("limit", LIMIT);
		mListViewLoader.loadItems(getWorkerType(), getRequestBundle(bundle));
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a ListAdapterWithLoader. A grid already marked finished passes that
		// state on to the new adapter.
		if (!mIsExtensible) {
			((ListAdapterWithLoader) adapter).setNoMoreResults();
		}
	}

	public void initializeListViewListeners(final AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void reset() {
		mIsExtensible = true;
		mIsLoading = false;
	}

	public void reload() {
		// Calls made while a reload is pending are ignored, so only one request for page 1 is
		// sent.
		if (!isReloading) {
			isReloading = true;
			populateList(0);
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		if (!mIsLoading && mIsExtensible && getVisibility() == View.VISIBLE) {
			// This also fires on an empty grid, since 0 + 0 == 0. mIsLoading then blocks further
			// requests until results arrive.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				mIsLoading = true;
				populateList(totalItemCount == 0 ? 0 : totalItemCount - 1);
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// Only a fling pauses images; any other scroll state resumes them.
		boolean isScrolling = (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState);

		searchAsyncImageViews(view, isScrolling);
	}

	private void searchAsyncImageViews(final ViewGroup viewGroup, final boolean isScrolling) {
		final int listViewItemsCount = viewGroup.getChildCount();
		for (int i = 0; i < listViewItemsCount; i++) {
			View listViewItem = viewGroup.getChildAt(i);

			AsyncImageView asyncImage = (AsyncImageView) listViewItem.findViewById(R.id.image);
			if (asyncImage != null) {
				asyncImage.setPaused(isScrolling);
			}
		}
	}

	public void onRequestFinished(final List list) {
		onRequestFinished(list, -1, LIMIT);
	}

	public void onRequestFinished(final List list, final int limit) {
		onRequestFinished(list, -1, limit);
	}

	/**
	 * A total or limit of -1 turns off the matching end-of-data check.
	 */
	public void onRequestFinished(final List list, final int total, final int limit) {
		try {
			if (totalItems == -1) {
				totalItems = total;
			}

			ListAdapterWithLoader adapter = (ListAdapterWithLoader) getAdapter();

			if (list != null && list.size() != 0) {
				// The first non-empty reply to a reload clears the old items, so page 1 replaces
				// them.
				if (isReloading) {
					adapter.clear();
					isReloading = false;
				}

				adapter.addAll(list);

				if (totalItems != -1 && getCount() >= totalItems) {
					adapter.setNoMoreResults();
					mIsExtensible = false;
				} else if (limit != -1 && list.size() < limit) {
					adapter.setNoMoreResults();
					mIsExtensible = false;
				}

				mIsLoading = false;
			} else { // no more results
				adapter.setNoMoreResults();
				mIsExtensible = false;
				mIsLoading = false;

				if (isReloading) {
					isReloading = false;
				}
			}
		} catch (Exception e) {
			// Any exception stops further paging.
			e.printStackTrace();
			((ListAdapterWithLoader) this.getAdapter()).setNoMoreResults();

			mIsExtensible = false;
			mIsLoading = false;
		}
	}
}
