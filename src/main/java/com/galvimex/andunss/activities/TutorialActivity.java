/*
 * Shows one of four tutorial images, picked by the int extra "position", with a close button that
 * finishes the activity. Static helpers start the activity or build its intent.
 * launchIfWasNotLaunched uses a flag in the default shared preferences so that the automatic
 * launch happens only while the flag is unset.
 */
package com.galvimex.andunss.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.galvimex.andunss.R;

public class TutorialActivity extends Activity {
	public static final String PREF_TUTORIAL_LAUNCHED = "pref_tutorial_launched";
	
	public static final void launchIfWasNotLaunched(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (!prefs.getBoolean(PREF_TUTORIAL_LAUNCHED, false)) {
			Intent i = new Intent(context, TutorialActivity.class);
			context.startActivity(i);
			// The flag is set right after the start call and saved with apply, which writes
			// asynchronously.
			prefs.edit().putBoolean(PREF_TUTORIAL_LAUNCHED, true).apply();
		}
	}
	
	public static final void launch(Context context, int position) {
		Intent i = new Intent(context, TutorialActivity.class);
		i.putExtra("position", position);
		context.startActivity(i);
	}
	
	public static final Intent getIntentTutorial(Context context, int position) {
		Intent i = new Intent(context, TutorialActivity.class);
		i.putExtra("position", position);
		return i;
	}

	private int[] mImages = {R.drawable.tutorial_licencie, R.drawable.tutorial_non_licencie, R.drawable.tutorial_professeur, R.drawable.tutorial_parents};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// A missing extra gives 0, the first image. The value indexes mImages, whose four entries
		// are in the order licencie, non licencie, professeur, parents.
		int pos = getIntent().getIntExtra("position", 0);
		((ImageView) findViewById(R.id.image)).setImageResource(mImages[pos]);

		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
