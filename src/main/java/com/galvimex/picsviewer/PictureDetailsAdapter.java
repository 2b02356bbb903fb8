/*
 * Supplies the gallery pages. Each page inflates a ViewSwitcher holding an AsyncImageView and
 * optional title and description, starts loading the image for its position, and switches to its
 * second child once loading ends. The url list alone sets the page count; titles and descriptions
 * may be null or shorter, and then the matching text is hidden.
 */
package com.galvimex.picsviewer;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.asyncimageview.OnImageLoadedListener;

import java.util.ArrayList;

public class PictureDetailsAdapter extends PagerAdapter implements OnImageLoadedListener {

	private final ArrayList<String> mUrls;
	private final ArrayList<String> mTitles;
	private final ArrayList<String> mDescriptions;

	public PictureDetailsAdapter(ArrayList<String> itemsList, ArrayList<String> titlesList, ArrayList<String> descriptions) {
		this.mUrls = itemsList;
		this.mTitles = titlesList;
		this.mDescriptions = descriptions;
	}

	@Override
	public int getCount() {
		return (mUrls != null) ? mUrls.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(container.getContext()).inflate(
				R.layout.item_picture_detail, null, false);
		AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView description = (TextView) view.findViewById(R.id.description);

		if (title != null) {
			if (mTitles != null && mTitles.size() > position) {
				title.setVisibility(View.VISIBLE);
				title.setText(mTitles.get(position));
			} else {
				title.setVisibility(View.GONE);
			}
		}

		if (description != null) {
			if (mDescriptions != null && mDescriptions.size() > position) {
				description.setVisibility(View.VISIBLE);
				description.setText(mDescriptions.get(position));
			} else {
				// This stays hidden but keeps its space, unlike a missing title, which is removed
				// from the layout.
				description.setVisibility(View.INVISIBLE);
			}
		}

		image.setOnImageLoadedListener(this);
		image.setUrl(mUrls.get(position));
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void onImageLoaded(AsyncImageView imageView, String url, boolean success) {
		// Expects the image to sit two levels below the ViewSwitcher in the item layout. Child 1
		// is shown whether or not loading succeeded.
		ViewSwitcher viewSwitch = (ViewSwitcher) imageView.getParent().getParent();

		if (viewSwitch != null) {
			viewSwitch.setDisplayedChild(1);
		}
	}
}
