/*
 * Shows badges in a view pager with a page indicator. Selecting a badge puts its message into the
 * info text and sets the large image to one fixed icon. The title line is an HTML string resource
 * filled with String.format and rendered by Html.fromHtml. The action bar opens the badges rating
 * screen. No requests are made, so the request callbacks are empty.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.MyBadgesAdapter;
import com.galvimex.andunss.adapters.helpers.MyBadgesAdapterHelper;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.views.TypefaceTextView;
import com.galvimex.andunss.views.ViewPagerIndicator;

public class MyBadgesFragment extends NetcoDataFragment {

    public static MyBadgesFragment newInstance(Context context) {
        return (MyBadgesFragment) instantiate(context, MyBadgesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_my_badges, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.badges);
        final TypefaceTextView badgeInfoTextView = (TypefaceTextView) findViewById(R.id.badge_info);
        final ImageView badgeImageView = (ImageView) findViewById(R.id.badge_big);
        // The adapter gets the application context and a callback that captures the info text and
        // image views found just above.
        final MyBadgesAdapter adapter = MyBadgesAdapter.newInstance(getActivity().getApplicationContext(),
                new MyBadgesAdapterHelper.OnBadgeSelectListener() {
                    @Override
                    public void onBadgeSelected(MyBadgesAdapter.BadgeInfo badgeInfo) {
                        badgeInfoTextView.setText(badgeInfo.message);
                        // Every badge sets the same drawable, so only the message changes between
                        // selections.
                        badgeImageView.setImageResource(R.drawable.my_badges_icon);
                    }
                });
        viewPager.setAdapter(adapter);
        // Binds the indicator to the pager so it follows the selected page.
        ViewPagerIndicator.bind(new ViewPagerIndicator(findViewById(R.id.indicator)), viewPager);

        ((TypefaceTextView) findViewById(R.id.person)).setText(Html.fromHtml(String.format(getActivity().getString(R.string.badges_rating_title), "CLAIRE DUBOIS")));
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_badges;
    }

    @Override
    protected View getActionBar() {
        // Tapping the action bar pushes the rating screen through the host activity, which must be
        // a SlidingMenuActivity or the cast fails.
        View view = View.inflate(getActivity(), R.layout.actionbar_my_badges, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SlidingMenuActivity) getActivity()).addFragment(BadgesRatingFragment.newInstance(getActivity()));
            }
        });
        return view;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
