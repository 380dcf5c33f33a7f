/*
 * Checks SDK rules with a plain Robolectric Activity as the Context. The panel helper builds a
 * one-tag <h5><hview/></h5> config string, and storePanel saves it through HViewStore and reloads
 * the state. Each test then asserts what HViewStore, CellsMsg, MobCells, ClickRecordCache or
 * CellsManager report. Tests call loadState or storePanel before their first check, so the
 * comparisons run against a known stored panel.
 */
package com.Privera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the SDK's jobs rest on: the panel's config and limits, click records, bad answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkRulesTest {
	/**
	 * A fresh Activity per test, taken through create, start and resume by setup(); it is the
	 * Context for every store and the Activity the panel would be started from.
	 */
	private Activity host;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The more argument is pasted raw into the tag, so it must already be well-formed attributes:
	 * panel("7", "v1", "showLimit=\"3\"") gives <h5><hview id="7" adUrl="v1" showLimit="3"/></h5>,
	 * and an empty more leaves a double space before "/>".
	 */
	private static String panel(String id, String idvs, String more) {
		return "<h5><hview id=\"" + id + "\" adUrl=\"" + idvs + "\" " + more + "/></h5>";
	}

	/** Stores a panel config as HViewInitThread does and loads the panel's state. */
	private void storePanel(String config, String used) {
		HViewStore.savePref(host, "hview", config);
		HViewStore.setUsed(host, used);
		// loadState runs after both writes, so the state it loads sees the new config and used
		// flag together.
		HViewStore.loadState(host);
	}

	@Test
	public void configChangesWithItsIdOrItsIdvs() {
		HViewStore.loadState(host);
		// With nothing stored, a null config counts as unchanged, while any parsed config counts
		// as changed.
		assertFalse(HViewStore.isConfigChanged(null));
		assertTrue(HViewStore.isConfigChanged(HViewStore.parseConfig(host, panel("7", "v1", ""))));

		// Once id 7 with adUrl v1 is stored, only a differing id or adUrl makes the new config
		// count as changed.
		storePanel(panel("7", "v1", ""), "no");
		assertFalse(HViewStore.isConfigChanged(HViewStore.parseConfig(host, panel("7", "v1", ""))));
		assertTrue(HViewStore.isConfigChanged(HViewStore.parseConfig(host, panel("7", "v2", ""))));
		assertTrue(HViewStore.isConfigChanged(HViewStore.parseConfig(host, panel("8", "v1", ""))));
	}

	@Test
	public void showAndClickLimitsComeFromTheConfigOrTheirDefaults() {
		HViewStore.loadState(host);
		// With no limits stored, the first value is expected to default to 1 and the second to 2.
		assertEquals(1, CellsMsg.getFirstValue());
		assertEquals(2, CellsMsg.getSecondValue());

		// showLimit 3 is taken, while the non-numeric clickLimit "many" leaves the second value at
		// its default of 2.
		storePanel(panel("7", "v1", "showLimit=\"3\" clickLimit=\"many\""), "no");
		assertEquals(3, CellsMsg.getFirstValue());
		assertEquals(2, CellsMsg.getSecondValue());
	}

	@Test
	public void panelWhoseConfigForbidsItIsNotShown() {
		// Reading index 0 straight after show returns proves onFinish ran before show returned.
		final List<Integer> finished = new ArrayList<Integer>();
		// closeFlag yes in the stored config is what keeps the panel from starting here.
		storePanel(panel("7", "v1", "closeFlag=\"yes\""), "no");
		MobCells.show(host, true, new HViewListener() {
			public void onFinish(int statusCode) {
				finished.add(statusCode);
			}
		});
		assertEquals(10001, (int) finished.get(0));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void clickCountsOnceAndAChangedJumpMakesTheEntryNewAgain() {
		ClickRecordCache.loadFromPrefs(host);
		ClickRecord record = new ClickRecord();
		record.setId("5");
		record.setJump("1");
		ClickRecordCache.putClickRecord("5", record);
		// The count starts at 1 and two clicks on id 5 leave it at 0, so the second click on the
		// same id is expected not to count.
		ClickRecordCache.setClickCount(1);

		ClickRecordCache.recordClick(host, "5");
		ClickRecordCache.recordClick(host, "5");
		assertEquals(0, ClickRecordCache.getClickCount());

		// A new record with the same jump keeps id 5 clicked, even though this record has no id
		// set.
		ClickRecord same = new ClickRecord();
		same.setJump("1");
		ClickRecordCache.putClickRecord("5", same);
		assertTrue(ClickRecordCache.isClicked("5"));

		// A different jump value makes id 5 count as not clicked again.
		ClickRecord changed = new ClickRecord();
		changed.setJump("4");
		ClickRecordCache.putClickRecord("5", changed);
		assertFalse(ClickRecordCache.isClicked("5"));
	}

	@Test
	public void badAnswersParseToNothing() {
		// An HTML error page as the list answer leaves no cells, and an empty <h5></h5> or plain
		// text as a config parses to null rather than throwing.
		CellsManager.getInstance().parseSmartList(host, "<html>Service unavailable");
		assertNull(CellsManager.getInstance().getCells());
		assertNull(HViewStore.parseConfig(host, "<h5></h5>"));
		assertNull(HViewStore.parseConfig(host, "Service unavailable"));
	}
}
