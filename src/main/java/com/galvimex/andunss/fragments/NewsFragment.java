/*
 * Shows news articles in a list that loads further pages as the user scrolls to its end.
 * onViewCreated either shows articles restored from saved state or requests page 1. A scroll
 * listener then asks for page lastPage whenever the last row is visible; loadingPage and
 * requestLastPage ensure each page is asked for only once. Each answered page is appended to news,
 * and lastPage advances, or becomes -1 on an empty page, which stops paging.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.NewsAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.GetNewsResult;
import com.galvimex.andunss.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends NetcoDataFragment{

    private static final String ARGS_NEWS = "news";
    private static final String ARGS_LAST_PAGE = "last_page";
    private static final int LIMIT = 10;

    private NewsAdapter adapter;
    private ListView list;
    /**
     * All articles loaded so far across pages; null until the first answer or a restore.
     */
    private ArrayList<News> news;
    /**
     * Page to request next; -1 once an empty page has arrived.
     */
    private int lastPage = 1;
    /**
     * True from a page request until its answer, so that no page is asked for twice at once.
     */
    private boolean loadingPage;

    public static NewsFragment newInstance(Context context){
        return (NewsFragment) instantiate(context, NewsFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_news, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (ListView) findViewById(R.id.list);
        adapter = new NewsAdapter();
        list.setAdapter(adapter);
        // Restored articles are shown without a new request, and paging goes on after them.
        if (savedInstanceState != null){
            // If the key is missing, news stays null and a fresh page-1 request follows.
            news  = savedInstanceState.getParcelableArrayList(ARGS_NEWS);
            lastPage = savedInstanceState.getInt(ARGS_LAST_PAGE, lastPage);
        }
        if (news != null){
            update();
        } else {
            // loadingPage is not set here, but the list is empty until the answer arrives, so the
            // scroll check cannot fire meanwhile.
            loadRequest(DataService.WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, LIMIT));
        }
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Page requested during the current stay at the end of the list; -1 once the end is
            // out of view.
            int requestLastPage = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Loads the next page once the end of the list is reached
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 rows with 6 visible from row 4 gives 4 + 6 == 10, so the end is in
                // view.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                    if (lastPage >= 0 && requestLastPage != lastPage && !loadingPage){
                        requestLastPage = lastPage;
                        loadingPage = true;
                        loadRequest(DataService.WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(requestLastPage, LIMIT));
                    }
                } else {
                    // Clearing this lets a page whose request failed be requested again after
                    // scrolling away and back.
                    requestLastPage = -1;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // news may still be null and lastPage -1; both restore as they were.
        outState.putParcelableArrayList(ARGS_NEWS, news);
        outState.putInt(ARGS_LAST_PAGE, lastPage);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_news;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE worker_type, Bundle resultData) {
        if (worker_type == DataService.WORKER_TYPE.GET_NEWS){
            loadingPage = false;
            GetNewsResult getNewsResult = resultData.getParcelable("result");
            if (getNewsResult.getArticles() != null){
                if (news == null){
                    news = new ArrayList<News>();
                }
                List<News> newPage = getNewsResult.getArticles();
                // Example: page 2 returning 10 items moves lastPage to 3, and the next scroll to
                // the end requests page 3.
                lastPage = !newPage.isEmpty() ? lastPage + 1: -1;
                news.addAll(newPage);
                update();
            }
        }
    }

    private void update(){
        if (news != null){
            adapter.updateList(news);
            // The click reads the news field, so the pager gets the current full list and the
            // tapped position.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    addFragment(NewsPagerFragment.newInstance(getActivity(), news, position));
                }
            });
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE worker_type, Bundle resultData) {
        // lastPage is unchanged, so the same page is requested again after scrolling away and
        // back.
        loadingPage = false;
    }
}
