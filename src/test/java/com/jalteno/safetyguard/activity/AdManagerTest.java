/*
 * Drives AdManager.show on a host Activity whose MobCellsHView prefs hold a panel config, with
 * AdServer running to answer the SDK's requests. show() returns the panel Intent if one was
 * started, and the listener collects every showFinish code in codes. closePanel runs that Intent
 * as HView, backs out of it, and waits for the SDK's inithview stats post. Each test first sets up
 * the interstitial through showWithAdUnit or showWithInterval, then checks which calls start the
 * panel and which codes arrive, in order.
 */
package com.jalteno.safetyguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.Privera.HView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.AdServer;

/**
 * AdManager's choice between the SDK's panel and the interstitial, with the panel's config in
 * place as the SDK stores it (show limit 1, click limit 2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {
	private Activity host;
	/**
	 * Every showFinish code in arrival order; tests compare it as a list string.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final AdShowListener listener = new AdShowListener() {
		@Override
		public void showFinish(int code) {
			codes.add(code);
		}
	};

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// commit() writes synchronously, so the panel config is stored before AdManager first
		// reads it.
		host.getSharedPreferences("MobCellsHView", 0).edit().putString("isUsed", "no")
				.putString("hview", "<h5><hview id=\"7\" adUrl=\"v1\" showLimit=\"1\" clickLimit=\"2\"/></h5>").commit();
	}

	/** AdManager.show, then the panel it started, or null. */
	private Intent show() {
		AdManager.show(host, listener);
		// getNextStartedActivity removes the Intent it returns, so each call sees only what this
		// show started.
		Intent started = shadowOf(host).getNextStartedActivity();
		if (started != null)
			assertEquals(HView.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Closes the panel as the user would, then waits for the SDK to fetch its config again. */
	private void closePanel(Intent panel) throws Exception {
		// Stats are cleared first, so the wait below can only match the inithview post caused by
		// this close, not the one from startup.
		AdServer.clearStats();
		// The Intent runs as a real HView Activity, so the follow-up request comes from its own
		// back handling.
		Robolectric.buildActivity(HView.class, panel).setup().get().onBackPressed();
		assertNotNull(AdServer.waitForStat("inithview", 20000));
	}

	@Test
	public void readyInterstitialShowsWhenThePanelIsDeclinedThenWaitsForTheInterval() {
		// A non-empty unit id lets the interstitial load, so neither show starts the panel; the
		// first reports 10000 and the second 10001.
		AdManager.showWithAdUnit(host, "unit");
		assertNull(show());
		assertNull(show());
		assertEquals("[10000, 10001]", codes.toString());
	}

	@Test
	public void withNoInterstitialThePanelIsAskedFor() throws Exception {
		// An empty unit id makes the load fail; codes is cleared so only codes from the following
		// show are compared.
		AdManager.showWithAdUnit(host, "");
		codes.clear();
		Intent panel = show();
		assertNotNull(panel);
		closePanel(panel);
		assertEquals("[10000]", codes.toString());
	}

	@Test
	public void aFailedLoadIsTriedAgainAtTheNextShow() throws Exception {
		// The first show starts the panel because the load with the empty id failed; the admobid
		// stored afterwards lets the next show load again and start no panel.
		host.getSharedPreferences("MobCellsConfig", 0).edit().putString("adinterval", "0").commit();
		AdManager.showWithAdUnit(host, "");
		host.getSharedPreferences("MobCellsConfig", 0).edit().putString("admobid", "unit").commit();
		closePanel(show());
		assertNull(show());
		assertEquals("[10000, 10000]", codes.toString());
	}

	@Test
	public void panelTakesItsTurnAtTheFirstThenAtTheSecondThreshold() throws Exception {
		// Traced: shows 1, 3 and 4 start nothing, while shows 2 and 5 start the panel; the five
		// shows are expected to yield four 10000 codes.
		AdManager.showWithInterval(host, "unit", 0);
		assertNull(show());
		Intent panel = show();
		assertNotNull(panel);
		closePanel(panel);

		assertNull(show());
		assertNull(show());
		assertNotNull(show());
		assertEquals("[10000, 10000, 10000, 10000]", codes.toString());
	}

	@Test
	public void intervalFromTheConfigComesFirst() {
		// In the first test the second show starts nothing; here the stored adinterval of 0 wins
		// over the default, and the second show already starts the panel.
		host.getSharedPreferences("MobCellsConfig", 0).edit().putString("adinterval", "0").commit();
		AdManager.showWithAdUnit(host, "unit");
		assertNull(show());
		assertTrue(show() != null);
	}
}
