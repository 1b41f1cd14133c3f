/*
 * Keeps one process-wide instance that holds the application context and a cache of Google
 * Analytics trackers per Target. initialize must run exactly once before getInstance. getTracker
 * builds each tracker on its first request and returns the cached one afterwards.
 */
package com.galletra.salatuk.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

	public enum Target {
		APP,
		// Add more trackers here if you need, and update the code in getTracker() below
	}
	
	private static AnalyticsTrackers instance;
	private final Context appContext;
	private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
	
	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Call initialize() before getInstance()");
		}
		return instance;
	}

	public static synchronized void initialize(Context context) {
		if (instance != null) {
			throw new IllegalStateException("Extra call to initialize analytics trackers");
		}
		instance = new AnalyticsTrackers(context);
	}
	
	private AnalyticsTrackers(Context context) {
		// Keeping the application context means the static instance does not retain any Activity
		// passed in.
		appContext = context.getApplicationContext();
	}
	
	public synchronized Tracker getTracker(Target target) {
		if (!trackers.containsKey(target)) {
			switch (target) {
				case APP:
					GoogleAnalytics analytics;
					analytics = GoogleAnalytics.getInstance(appContext);
					// Hits are dispatched from local storage every 1800 seconds, that is every 30
					// minutes.
					analytics.setLocalDispatchPeriod(1800);
					Tracker tracker = analytics.newTracker("UA-00000000-0");
					tracker.enableExceptionReporting(true);
					tracker.enableAdvertisingIdCollection(true);
					tracker.enableAutoActivityTracking(true);
					trackers.put(Target.APP, tracker);
					break;
				default:
					// Reached for any Target constant added without a case here.
					throw new IllegalArgumentException("Unhandled analytics target " + target);
			}
		}
		return trackers.get(target);
	}
}
