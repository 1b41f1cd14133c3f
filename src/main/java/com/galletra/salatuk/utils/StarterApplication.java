package com.galletra.salatuk.utils;

import android.app.Application;

/**
 * Application subclass; onCreate runs once per process, before any activity, so the global setup
 * below happens exactly once.
 */
public class StarterApplication extends Application {

    private static StarterApplication instance;
	public static final String TAG = StarterApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// initialize must come before getInstance, which throws otherwise; a second initialize
		// also throws.
		AnalyticsTrackers.initialize(this);
		AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);

		FontOverride.setDefaultFont(getApplicationContext(), "SERIF", "fonts/NotoKufiArabic-Regular.ttf");
	}
}
