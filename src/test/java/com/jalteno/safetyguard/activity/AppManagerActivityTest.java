/*
 * Checks AppManagerActivity through its package-visible tabs, pager and tvNum fields. The Activity
 * is built by an ActivityController, so tests can also pause, resume and destroy it. tabColor
 * reads a tab's text color, with white for the selected tab and #8C8C8C for the other. Tests check
 * that tab clicks and pager moves keep that color and the current page in step. Further tests
 * cover resume, the back routes to MainActivity, and the broadcast receiver's lifetime.
 */
package com.jalteno.safetyguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.premier.Cleaning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppManagerActivityTest {
	/**
	 * Kept so later lifecycle steps (pause, resume, destroy) act on the same Activity.
	 */
	private ActivityController<AppManagerActivity> controller;
	private AppManagerActivity manager;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
		manager = controller.get();
	}

	private int tabColor(int tab) {
		// A tab's index is its child position in the tabs layout and matches the pager page it
		// selects.
		return ((TextView) manager.tabs.getChildAt(tab)).getCurrentTextColor();
	}

	@Test
	public void tabsAndPagesKeepInStep() {
		assertEquals(2, manager.tabs.getChildCount());
		assertEquals("Auto start", ((TextView) manager.tabs.getChildAt(1)).getText().toString());
		assertEquals(Color.WHITE, tabColor(0));

		// A click on tab 1 must both move the pager and recolor both tabs.
		manager.tabs.getChildAt(1).performClick();
		assertEquals(1, manager.pager.getCurrentItem());
		assertEquals(Color.WHITE, tabColor(1));
		assertEquals(Color.parseColor("#8C8C8C"), tabColor(0));

		// Moving the pager directly must recolor the tabs too, so the link works in both
		// directions.
		manager.pager.setCurrentItem(0);
		assertEquals(Color.WHITE, tabColor(0));
	}

	@Test
	public void resumeShowsTheFirstPage() {
		manager.pager.setCurrentItem(1);
		// After a pause and resume the pager is back on page 0, although page 1 was selected.
		controller.pause().resume();
		assertEquals(0, manager.pager.getCurrentItem());
	}

	@Test
	public void backButtonAndBackKeyLeadToMainActivity() {
		// The back button both starts MainActivity and finishes this Activity; a second Activity
		// is built for onBackPressed because the first is already finishing.
		manager.findViewById(R.id.back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
		assertTrue(manager.isFinishing());

		AppManagerActivity other = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		other.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void broadcastsShowTheirNumberWhileTheScreenLives() {
		// Both actions, com.msg and com.msg1, set tvNum from the int extra num; idle() runs the
		// main looper so the receiver gets each broadcast before the check.
		manager.sendBroadcast(new Intent("com.msg").putExtra("num", 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", manager.tvNum.getText().toString());
		manager.sendBroadcast(new Intent("com.msg1").putExtra("num", 7));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7", manager.tvNum.getText().toString());

		// After destroy, no registered receiver may be a MyBroad, so the Activity must unregister
		// it when destroyed.
		controller.destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			assertTrue(!(receiver instanceof AppManagerActivity.MyBroad));
		}
	}
}
