/*
 * Shows header rows above a wrapped adapter's items, each header filling one full grid row.
 * addHeaderView wraps each header view in a container that measures itself at the grid's inner
 * width. setAdapter puts a HeaderAdapter in front of the caller's adapter whenever headers exist.
 * That adapter turns every header into a run of cells as long as the column count: the header in
 * the first cell, then invisible fillers. The column count must be known before those runs mean
 * anything, so setListener and onMeasure hold back the listener until getColumns() is positive,
 * and tell it only once.
 */
package com.example.HFGridView.customcontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes a whole row: it stands in the
 * row's first cell, stretched to the grid's width, and the other cells of the row stay empty.
 * The listener is told once the grid knows its number of columns, which the rows need: set the
 * adapter from there.
 */
public class HFGridView extends GridView {

    /**
     * Told once the grid is ready to show its items.
     */
    public interface HFGridViewListener {
        void readyToDisposeItems();
    }

    /**
     * One header row: the full-width container around the caller's view, what getItem returns for
     * the row's first cell, and whether that cell can be clicked.
     */
    private static class Header {
        View view;
        Object data;
        boolean isSelectable;
    }

    /**
     * Read live by the HeaderAdapter on every call, so headers added after setAdapter change its
     * counts without any data-set notification.
     */
    private final List<Header> mHeaders = new ArrayList<Header>();
    /**
     * The count that was asked for; AUTO_FIT means the grid works it out, and getColumns() then
     * asks the grid. The one-argument constructor never reads attributes, so there it stays
     * AUTO_FIT until setNumColumns is called.
     */
    private int mNumColumns = AUTO_FIT;
    private HFGridViewListener mListener;
    /**
     * Set once the listener has been told; setListener clears it so that a new listener is also
     * told exactly once.
     */
    private boolean mReady;

    public HFGridView(Context context) {
        super(context);
    }

    public HFGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HFGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HFGridView);
        mNumColumns = a.getInt(R.styleable.HFGridView_android_numColumns, AUTO_FIT);
        a.recycle();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    /**
     * Adds a header above the items. Call it before setAdapter.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // The view is wrapped in a FullWidthLayout, so the header is laid out across the whole row
        // and not within one column's width.
        Header header = new Header();
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        header.view = container;
        header.data = data;
        header.isSelectable = isSelectable;
        // setAdapter wraps the adapter only if this list is non-empty at that moment, which is why
        // headers must come first.
        mHeaders.add(header);
    }

    public void setListener(HFGridViewListener listener) {
        mListener = listener;
        mReady = false;
        // If the columns are already known the listener is told right away; otherwise a layout is
        // requested, and onMeasure tells it once a measure pass has found the count.
        if (getColumns() > 0) {
            fireReady();
        } else {
            requestLayout();
        }
    }

    private int getColumns() {
        // With AUTO_FIT this is the count the grid computed in its last layout, which is not
        // positive before that layout; callers test for > 0 or clamp it with Math.max(…, 1).
        return mNumColumns != AUTO_FIT ? mNumColumns : getNumColumns();
    }

    private void fireReady() {
        if (!mReady && mListener != null) {
            mReady = true;
            mListener.readyToDisposeItems();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Several measure passes can post this before it runs; fireReady's mReady check keeps the
        // listener to a single call. Posting lets the listener, which sets the adapter, run after
        // the measure pass instead of inside it.
        if (!mReady && mListener != null && getColumns() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    fireReady();
                }
            });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's own measured width, less its horizontal padding. Example: a grid
            // 720 wide with 16 of padding on each side measures every header at exactly 688,
            // whatever width the column cell gave.
            int width = HFGridView.this.getMeasuredWidth() - HFGridView.this.getPaddingLeft()
                    - HFGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Puts one row per header before the wrapped adapter's items.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change and invalidate events, so the grid refreshes
            // when the items change even though it only sees this adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Every header fills a whole row of cells. Example: 2 headers in 3 columns take
            // positions 0–5, and the wrapped adapter's item 0 is at position 6. The clamp to 1
            // keeps the later divisions and modulos away from zero while the column count is still
            // unknown.
            return mHeaders.size() * Math.max(getColumns(), 1);
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Only a header's first cell returns its data; the filler cells beside it return
                // null.
                return position % Math.max(getColumns(), 1) == 0 ? header(position).data : null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        private Header header(int position) {
            // Example with 3 columns: position 4 gives 4 / 3 = 1, the second header, and 4 % 3 =
            // 1, so it is a filler rather than the header itself.
            return mHeaders.get(position / Math.max(getColumns(), 1));
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            // Every header cell, filler or not, gets the id -1; the others keep the wrapped
            // adapter's ids.
            return position < headerCells ? -1 : mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because filler cells are never enabled, and headers only when they were added
            // as selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return position % Math.max(getColumns(), 1) == 0 && header(position).isSelectable;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells add no view type of their own, since getItemViewType gives them
            // IGNORE_ITEM_VIEW_TYPE.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Header cells are never recycled, so a header container or filler is never handed
                // as convertView to the wrapped adapter, and the wrapped adapter's views never
                // come back here.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position >= headerCells) {
                return mAdapter.getView(position - headerCells, convertView, parent);
            }
            // The same container instance is returned each time its row is shown; only the filler
            // cells are created anew on each call.
            final View headerView = header(position).view;
            if (position % Math.max(getColumns(), 1) == 0) {
                return headerView;
            }
            // An empty cell as high as the header beside it.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Width is the column width the grid gives; height is the header's last
                    // measured height, so the row is as tall as the header.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerView.getMeasuredHeight());
                }
            };
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
    }
}
