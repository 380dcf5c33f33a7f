/*
 * Application subclass that publishes itself through a static accessor once onCreate has run, and
 * appends every activity passed to addActivity to an internal list. getInstance returns null
 * before onCreate.
 */
package com.jalteno.safetyguard.application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
