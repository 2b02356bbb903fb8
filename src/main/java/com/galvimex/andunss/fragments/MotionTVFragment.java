/*
 * Shows a paged grid of the user's videos. The first video of the first page is pulled out into a
 * header above the grid. lastPage holds the next page to fetch, or -1 when there is nothing to
 * fetch. onScroll requests that page when the grid reaches its end, and onRequestFinishedSuccess
 * appends the videos and moves lastPage forward. The scroll state sets the adapter's busy flag
 * during flings, and tapping a video or the header opens the viewer for its id.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.HFGridView.customcontrols.HFGridView;
import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.VideoAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.motiontv.GetUserVideosResult;
import com.galvimex.andunss.model.motiontv.Video;
import com.galvimex.andunss.utils.DateUtils;
import com.galvimex.asyncimageview.AsyncImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MotionTVFragment extends NetcoDataFragment {
    /**
     * Page size sent with every GET_USER_VIDEOS request.
     */
    private static final int LIMIT = 20;

    private VideoAdapter adapter;
    /**
     * Next page to request. It is -1 before the first response and again once the server reports
     * no more pages, and paging stops while it is -1.
     */
    private int lastPage = -1;
    private View header;

    public static MotionTVFragment newInstance(Context context) {
        return (MotionTVFragment) Fragment.
                instantiate(context, MotionTVFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_motion_tv, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HFGridView gridView = (HFGridView) view.findViewById(R.id.grid);
        header = View.inflate(getActivity(), R.layout.header_video, null);
        // The header stays invisible until the first page supplies a video for it.
        header.setVisibility(View.INVISIBLE);
        gridView.addHeaderView(header, null, false);
        adapter = new VideoAdapter();
        gridView.setListener(new HFGridView.HFGridViewListener() {
            @Override
            public void readyToDisposeItems() {
                // The adapter is attached only when the grid's listener signals it is ready.
                gridView.setAdapter(adapter);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Page already requested during the current stay at the bottom. It stops every
            // onScroll callback from sending the same request again.
            private int requestLastPage = -1;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, busy is cleared and the adapter redraws so items
                        // bound during a fling are bound again with busy off.
                        adapter.setBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setBusy(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the first visible position plus the visible count equals
                // the total, for example 12 + 8 == 20. A grid of one item or none never triggers a
                // load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                    // A request goes out only if another page exists and has not yet been
                    // requested. For example, with lastPage 2, page 2 is requested once, and
                    // requestLastPage stays 2 until the response moves lastPage to 3.
                    if (lastPage >= 0 && requestLastPage != lastPage) {
                        requestLastPage = lastPage;
                        loadRequest(DataService.WORKER_TYPE.GET_USER_VIDEOS, RequestManagerHelper.getUserVideosBundle(requestLastPage, LIMIT));
                    }
                } else {
                    // Leaving the bottom resets the guard, so coming back before the response
                    // arrives can request the same page again.
                    requestLastPage = -1;
                }
            }
        });

        adapter.setOnClickListener(new VideoAdapter.OnClickListener() {
            @Override
            public void onClick(Video video) {
                startActivity(IntentActionHelper.getMotionTVViewerIntent(getActivity(), video.getId()));
            }
        });

        // Paging starts at page 1.
        loadRequest(DataService.WORKER_TYPE.GET_USER_VIDEOS, RequestManagerHelper.getUserVideosBundle(1, LIMIT));
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_motion_tv;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
        if (workerType == DataService.WORKER_TYPE.GET_USER_VIDEOS) {
            final GetUserVideosResult result = payload.getParcelable("result");
            if (result != null) {
                final List<Video> videos = result.getVideos();
                // Only the first response sees lastPage -1, because later pages are requested only
                // while lastPage >= 0. The first video is removed from the list so it appears in
                // the header and not again in the grid.
                if (lastPage == -1 && !videos.isEmpty()) {
                    final Video video = videos.remove(0);
                    // The duration is shown as minutes:seconds of the Date that DateUtils.toDate
                    // builds.
                    final DateFormat formatDate = new SimpleDateFormat("mm:ss");
                    ((AsyncImageView) header.findViewById(R.id.thumbnail)).setUrl(video.getThumbnailUrl());
                    ((TextView) header.findViewById(R.id.duration)).setText(formatDate.format(DateUtils.toDate(video.getDuration())));
                    ((TextView) header.findViewById(R.id.title)).setText(video.getTitle());
                    header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(IntentActionHelper.
                                    getMotionTVViewerIntent(getActivity(), video.
                                            getId()));
                        }
                    });
                    header.setVisibility(View.VISIBLE);
                }
                adapter.appendList(videos);
                // For example, page 1 with more pages sets lastPage to 2, and a final page sets it
                // to -1, which ends paging.
                lastPage = result.isHasMore() ? result.getPage() + 1 : -1;
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
