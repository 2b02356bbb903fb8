/*
 * Finds a sport's icon drawable by building its resource name from the sport ID.
 */
package com.galvimex.andunss.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class IconsHelper {
	public static Drawable getSportIcon(Context context, int sportId) {
		final Resources resources = context.getResources();
		// For example, sportId 12 looks up the drawable "ic_sport_12". getIdentifier returns 0
		// when no such drawable exists, and then null is returned.
		final int resId = resources.getIdentifier(String.format("ic_sport_%d", sportId), "drawable", context.getPackageName());
		Drawable sportIcon = null;
		if (resId != 0) {
			sportIcon = resources.getDrawable(resId);
		}
		return sportIcon;
	}
}
