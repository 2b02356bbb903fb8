/*
 * Parents' home screen: a news carousel with a title line, buttons for the calendar and the
 * offers, and the establishment's name and place. Each resume requests the news and, when user
 * info is stored, a guest login. A successful guest login triggers a profile request, and its
 * establishment fills the name and place fields. Replies arrive in onRequestFinishedSuccess keyed
 * by worker type, and errors are ignored.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.adapters.NewsPhotosAdapter;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.model.Establishment;
import com.galvimex.andunss.model.GetNewsResult;
import com.galvimex.andunss.model.GetProfileResult;
import com.galvimex.andunss.model.News;
import com.galvimex.andunss.model.UserInfo;
import com.galvimex.andunss.settings.Settings;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ParentsHomeFragment extends NetcoDataFragment {

    private ViewPager viewPager;
    private CirclePageIndicator viewPagerIndicator;
    private TextView newsTitle;
    private TextView mName;
    private TextView mEstablishment;

    public static ParentsHomeFragment newInstance(final Context context) {
        return (ParentsHomeFragment) Fragment.instantiate(context, ParentsHomeFragment.class.getName());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_parents_home, null);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.photos_pager);
        viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        newsTitle = (TextView) findViewById(R.id.news_title);
        view.findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(CalendarFragment.newInstance(getActivity(), false));
            }
        });
        view.findViewById(R.id.offers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(OffersFragment.newInstance(getActivity()));
            }
        });
        mName = (TextView) findViewById(R.id.name);
        mEstablishment = (TextView) findViewById(R.id.establishment);
    }

    @Override
    public void onResume() {
        super.onResume();
        final UserInfo userInfo = Settings.getUserInfo(getActivity());
        // The guest login runs only with stored user info. Without it the profile is never
        // requested, and the name fields stay as inflated.
        if (userInfo != null)
            loadRequest(DataService.WORKER_TYPE.GUEST_LOGIN, RequestManagerHelper.getGuestLoginBundle(userInfo.getZipcode(), userInfo.getEstablishment()));
        // News is requested on every resume, so coming back to this screen rebuilds the carousel.
        loadRequest(DataService.WORKER_TYPE.GET_NEWS, RequestManagerHelper.getNewsBundle(1, 5));
    }

    /**
     * Sets the title from the first article, then builds a pager adapter over the list. A tap
     * opens the news pager on the full list at the tapped position.
     */
    private void setNews(final List<News> news) {
        if (news != null && news.size() != 0) {
            newsTitle.setText(news.get(0).getTitle().toUpperCase());
        }
        NewsPhotosAdapter adapter = new NewsPhotosAdapter(news);
        adapter.setOnClickListener(new NewsPhotosAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                addFragment(NewsPagerFragment.newInstance(getActivity(), news, position));
            }
        });
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(viewPager);
        viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Assumes one page per article, so the page index picks the title from the same
                // list.
                newsTitle.setText(news.get(position).getTitle().toUpperCase());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A fresh adapter always starts on the first page, matching the title set from item 0.
        viewPagerIndicator.setCurrentItem(0);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_profil;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE worker, Bundle data) {
        if (worker == DataService.WORKER_TYPE.GET_NEWS) {
            final GetNewsResult result = data.getParcelable("result");
            // The carousel is rebuilt only when the reply carries an article list.
            if (result.getArticles() != null) {
                setNews(result.getArticles());
            }
        } else if (worker == DataService.WORKER_TYPE.GUEST_LOGIN) {
            // Chained after guest login with no bundle, so the profile is fetched for the session
            // just opened.
            loadRequest(DataService.WORKER_TYPE.GET_PROFILE, null);
        } else if (worker == DataService.WORKER_TYPE.GET_PROFILE) {
            final GetProfileResult result = data.getParcelable("result");
            if (result != null) {
                Establishment establishment = result.getProfile().getEstablishment();
                // A city X with zip code 12345 shows "X (12345)". A missing city shows only
                // "(12345)".
                if (establishment.getCity() != null) {
                    mEstablishment.setText(establishment.getCity() + " (" + establishment.getZipCode() + ")");
                } else {
                    mEstablishment.setText("(" + establishment.getZipCode() + ")");
                }
                mName.setText(establishment.getName());
            }
        }
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE worker, Bundle data) {
    }
}
