/*
 * Shows one news item taken from the fragment arguments: its date, its upper-cased title, its HTML
 * body in a WebView and its photo, loaded asynchronously. With no news argument, only a fixed
 * default image URL is set and the text views keep their layout contents. The request callbacks
 * are empty, so the fragment loads nothing itself.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.model.News;
import com.galvimex.andunss.utils.DateUtils;
import com.galvimex.asyncimageview.AsyncImageView;

import java.text.SimpleDateFormat;

public class ActualitiesDetailsFragment extends NetcoDataFragment {
	
	private static final String ARGS_NEWS = "news";
	
	/**
	 * Builds the fragment without arguments, so onViewCreated skips the news block entirely.
	 */
	public static ActualitiesDetailsFragment newInstance(Context context) {
		return (ActualitiesDetailsFragment) instantiate(context, ActualitiesDetailsFragment.class.getName());
	}
	
	public static ActualitiesDetailsFragment newInstance(Context context, News news) {
		Bundle args = new Bundle();
		args.putParcelable(ARGS_NEWS, news);
		return (ActualitiesDetailsFragment) instantiate(context, ActualitiesDetailsFragment.class.getName(), args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return View.inflate(getActivity(), R.layout.fgt_actualities_details, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fixed URL is set first so the image always has a source; a news item replaces it with
		// its own photo below.
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
		image.setUrl("http://fakeimg.pl/250x100");
		TextView date = (TextView) view.findViewById(R.id.date);
		TextView title = (TextView) view.findViewById(R.id.title);
		WebView content = (WebView) view.findViewById(R.id.content);
		// Guards against both a missing argument bundle and a bundle without a news entry.
		if(getArguments() != null && getArguments().getParcelable(ARGS_NEWS) != null) {
			News news = getArguments().getParcelable(ARGS_NEWS);
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The stored timestamp goes through DateUtils.toDate and is formatted to minute
			// precision in the default time zone and locale.
			date.setText(dateFormat.format(DateUtils.toDate(news.getTimestamp())));
			
			title.setText(news.getTitle().toUpperCase());
			// A null base URL means relative links in the HTML have no base to resolve against;
			// the body is read as UTF-8 HTML.
			content.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
			image.setUrl(news.getPhoto());
		}
	}
	
	@Override
	protected int getRibbonMenuId() {
		return R.id.ribbon_menu_actualities;
	}

	@Override
	protected View getActionBar() {
		return null;
	}
	
	@Override
	public void onRequestFinishedSuccess(DataService.WORKER_TYPE type, Bundle data) {
		
	}

	@Override
	public void onRequestFinishedError(DataService.WORKER_TYPE type, Bundle data) {

	}
}
