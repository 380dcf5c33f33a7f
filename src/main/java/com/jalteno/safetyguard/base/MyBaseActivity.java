/*
 * Base activity whose onCreate runs the subclass's initLayout right after the framework's own
 * onCreate, so each subclass sets its content view and listeners there.
 */
package com.jalteno.safetyguard.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Builds each screen through initLayout, which its subclasses fill.
 */
public abstract class MyBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	protected abstract void initLayout();
}
