/*
 * Application subclass whose onCreate only runs the platform's own setup.
 */
package com.galvimex.asyncimageview;

import android.app.Application;

public class GDApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
