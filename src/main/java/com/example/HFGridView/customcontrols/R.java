package com.example.HFGridView.customcontrols;

public final class R {
	public static final class styleable {
		public static final int HFGridView_android_numColumns = 0;

		public static final int[] HFGridView = { android.R.attr.numColumns };
	}
}
