/*
 * Builds and selects the row of page indicators for a pager. One RadioButton is added per page,
 * each tagged with its page index and sharing one click listener, and checkRadio marks the current
 * page by its child index. The overloads that take a ViewPager read the count from its adapter,
 * and those without a drawable id use the default indicator drawable.
 */
package com.galvimex.picsviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PagerUtil {

	private static final float INDICATOR_HEIGHT_DIP = 10;

	public static void addIndicators(Context context, ViewPager pager, RadioGroup radioGroup, View.OnClickListener listener, int pagerIndicatorDrawableId) {
		addIndicators(context, pager.getAdapter().getCount(), radioGroup,
				listener, pagerIndicatorDrawableId);
	}

	public static void addIndicators(Context context, ViewPager pager, RadioGroup radioGroup, View.OnClickListener listener) {
		addIndicators(context, pager, radioGroup, listener, R.drawable.photos_pager_indicator);
	}

	public static void addIndicators(Context context, int count,
			RadioGroup radioGroup, View.OnClickListener listener, int pagerIndicatorDrawableId) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 1.5, 10 * 1.5 + 0.5 = 15.5 truncates to 15 px.
		final int heightPX = (int) (INDICATOR_HEIGHT_DIP * scale + 0.5f);
		// The group is rebuilt only when its button count differs from count, so a repeat call
		// with the same count keeps the existing buttons and their checked state. A count of 0 or
		// 1 leaves the group empty.
		if (radioGroup.getChildCount() != count) {
			radioGroup.removeAllViews();
			if (count > 1) {
				for (int currentItem = 0; currentItem < count; currentItem++) {
					final RadioButton radioButton = new RadioButton(context);
					radioButton.setButtonDrawable(pagerIndicatorDrawableId);
					radioButton.setPadding(0, 0, 0, 0);
					// The tag carries the page index that the click listener reads back.
					radioButton.setTag(Integer.valueOf(currentItem));
					radioButton.setOnClickListener(listener);
					radioGroup.addView(radioButton, heightPX, heightPX);
				}
			}
		}
	}

	public static void addIndicators(Context context, int count,
			RadioGroup radioGroup, View.OnClickListener listener) {
		addIndicators(context, count, radioGroup, listener, R.drawable.photos_pager_indicator);
	}

	/**
	 * An index with no child, such as any index on an empty group, is ignored.
	 */
	public static void checkRadio(RadioGroup radio, int childIndex) {
		View view = radio.getChildAt(childIndex);
		if (view != null) {
			radio.check(view.getId());
		}
	}
}
