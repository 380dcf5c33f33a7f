/*
 * Launches MainActivity with AdServer running and checks what the SDK adds to its screen. setUp
 * clears earlier stats posts, then waits up to 20 seconds each for initsdk and inithview. It then
 * idles the main looper, so views updated after those requests are in place before any test looks.
 */
package com.jalteno.safetyguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Privera.CellsView;
import com.premier.Cleaning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		AdServer.clearStats();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(AdServer.waitForStat("initsdk", 20000));
		assertNotNull(AdServer.waitForStat("inithview", 20000));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsTheSdkAndShowsTheGiftIconWithItsCount() {
		ViewGroup layout = (ViewGroup) main.findViewById(R.id.main);
		// The CellsView is expected as the second child of R.id.main, and its count badge as the
		// third child of the CellsView's first child; a layout change moves these indexes.
		CellsView gift = (CellsView) layout.getChildAt(1);
		assertEquals(View.VISIBLE, gift.getVisibility());
		TextView badge = (TextView) ((ViewGroup) gift.getChildAt(0)).getChildAt(2);
		assertEquals("4", badge.getText().toString());
	}

	@Test
	public void appManagerButtonRunsTheAdChoiceThenOpensTheAppManager() {
		// The AppManagerActivity Intent must be the next one started, so any ad step the click
		// runs first may start no other Activity here.
		main.findViewById(R.id.app_manager).performClick();
		assertEquals(AppManagerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
