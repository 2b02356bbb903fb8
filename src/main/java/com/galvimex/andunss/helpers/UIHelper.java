/*
 * Fills a profile card from a Profile: it finds four child views by id in the given layout and
 * writes name, establishment, sports and photo URL into them; a null profile leaves the layout
 * unchanged.
 */
package com.galvimex.andunss.helpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.views.RoundedAsyncImageView;

public final class UIHelper {

	/**
	 * Static-only helper; throwing here blocks instantiation even through reflection.
	 */
	private UIHelper() {
		throw new UnsupportedOperationException();
	}

	public static void updateProfileLayout(final Profile profile, final View profileLayout) {
		if (profile != null) {
			final TextView name = (TextView) profileLayout.findViewById(R.id.name);
			final TextView establishment = (TextView) profileLayout.findViewById(R.id.establishment);
			final TextView sport = (TextView) profileLayout.findViewById(R.id.sport);
			final RoundedAsyncImageView photo = (RoundedAsyncImageView) profileLayout.findViewById(R.id.photo);

			name.setText(String.format("%s %s", profile.getFirstName(), profile.getLastName()));
			establishment.setText(String.format("%s (%s)", profile.getEstablishment().getName(),
					profile.getEstablishment().getZipCode()).toUpperCase());
			// The sports are joined with ", " and upper-cased, so elements judo and rugby become
			// "JUDO, RUGBY".
			sport.setText(TextUtils.join(", ", profile.getSports()).toUpperCase());
			photo.setUrl(profile.getPhotoUrl());
		}
	}
}
