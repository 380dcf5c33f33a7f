/*
 * Robolectric tests that drive the SDK end to end against AdServer: init fetches and caches the
 * list, the gift icon and grid show and report entries, the browser and panel react to taps, and
 * stored pictures are purged or shown. Each test builds a fresh host activity with the list
 * request succeeding. The helpers reach views by child index in the content tree, so a change to
 * the SDK's view structure breaks these paths.
 */
package com.Privera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.AdServer;

/**
 * The SDK's jobs as a host app runs them, against the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkJobsTest {
	private Activity host;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		AdServer.setListFailing(false);
		// setup() takes the activity through create, start and resume, so it can start other
		// activities.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** MobCells.init, then waits for its requests and runs what they posted to the main thread. */
	private Map<String, String> init() throws Exception {
		AdServer.clearStats();
		MobCells.init(host, "");
		// The panel's config request is waited for only when HViewStore.getUsed is not "no".
		boolean panel = !HViewStore.getUsed().equals("no");
		Map<String, String> initsdk = AdServer.waitForStat("initsdk", 20000);
		assertNotNull(initsdk);
		if (panel)
			assertNotNull(AdServer.waitForStat("inithview", 20000));
		// Runs the main-thread work the requests posted, such as updater messages, before the
		// caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
		return initsdk;
	}

	private static void tap(View view) {
		// Both events are needed: BackTouchListener acts only on UP, and a click fires only after
		// DOWN was consumed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static ViewGroup content(Activity activity) {
		// The first child of the content frame, which is the root view the activity set.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private CellsView registeredIcon() {
		CellsView icon = new CellsView(host);
		MobCells.register(host, icon);
		return icon;
	}

	private AppGridView openGrid(CellsView icon) {
		tap(icon);
		// The icon's tap starts the grid activity, and that intent is replayed into a real
		// AppGridView.
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(AppGridView.class, intent).setup().get();
	}

	private static GridView gridView(AppGridView grid) {
		// Takes the second child of the root's first child as the GridView, so this breaks if
		// AppGridView's layout order changes.
		return (GridView) ((ViewGroup) content(grid).getChildAt(0)).getChildAt(1);
	}

	/** The picture area of an entry's cell as the grid's adapter builds it: icon, then "new" badge. */
	private static ViewGroup picture(AppGridView grid, int position) {
		ViewGroup cell = (ViewGroup) ((ViewGroup) grid.adapter.getView(position, null, gridView(grid))).getChildAt(0);
		return (ViewGroup) cell.getChildAt(0);
	}

	@Test
	public void initFetchesAndStoresTheListAndFallsBackToTheCachedOne() throws Exception {
		Map<String, String> initsdk = init();
		List cells = CellsManager.getInstance().getCells();
		// The server's list has four entries, and newnum is 4 because none of them has been
		// clicked yet.
		assertEquals(4, cells.size());
		assertEquals("Daily News", ((ListEntry) cells.get(0)).getName());
		assertEquals("com.android.vending", ((ListEntry) cells.get(3)).getLaunchPackage());
		assertEquals("60", CellsMsg.getConfigString(host, "adinterval", ""));
		assertEquals("https://api.sdkhost.example/tj/stats.php", AppUtils.getString(host, "tj_url", ""));
		assertEquals("Sponsored", AppUtils.flagText);
		assertEquals("200", initsdk.get("code"));
		assertEquals("4", initsdk.get("newnum"));

		// As in a new process, the list is gone from memory; the server is down.
		CellsManager.getInstance().cells = null;
		// With the in-memory list cleared and the list request failing, init reports code 500, and
		// the four entries come from the stored copy.
		AdServer.setListFailing(true);
		initsdk = init();
		assertEquals("500", initsdk.get("code"));
		assertEquals(4, CellsManager.getInstance().getCells().size());
	}

	@Test
	public void giftIconAppearsWithTheCountOfNewEntries() throws Exception {
		init();
		CellsView icon = registeredIcon();
		// Idling lets the updater message sent on register run, so the badges show the count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(View.VISIBLE, icon.unreadText.getVisibility());
		assertEquals("4", icon.unreadText.getText().toString());
	}

	@Test
	public void gridShowsTheEntriesAndReportsThemOnce() throws Exception {
		init();
		AppGridView grid = openGrid(registeredIcon());
		assertEquals(4, gridView(grid).getAdapter().getCount());
		Map<String, String> showgrid = AdServer.waitForStat("showgrid", 10000);
		// idlist joins the four entry ids with dots, in list order.
		assertEquals("101.102.103.104", showgrid.get("idlist"));
		assertEquals("4", showgrid.get("newnum"));

		// A configuration change must not report the grid again; the sleep gives any second report
		// time to reach the server before the reports are counted.
		grid.onConfigurationChanged(grid.getResources().getConfiguration());
		Thread.sleep(1000);
		int reports = 0;
		for (Map<String, String> fields : AdServer.stats())
			if ("showgrid".equals(fields.get("type")))
				reports++;
		assertEquals(1, reports);
	}

	@Test
	public void gridClickOpensEachKindAndMarksTheEntry() throws Exception {
		init();
		CellsView icon = registeredIcon();
		AppGridView grid = openGrid(icon);
		GridView gridView = gridView(grid);

		gridView.performItemClick(null, 0, 0);
		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(Webview.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://h.sdkhost.example/page/news.html", opened.getStringExtra("url"));
		Map<String, String> clickgrid = AdServer.waitForStat("clickgrid", 10000);
		assertEquals("101", clickgrid.get("id"));
		assertEquals("1", clickgrid.get("jump"));
		// isnew is yes because entry 101 had not been clicked; after idling, the badge drops from
		// 4 to 3.
		assertEquals("yes", clickgrid.get("isnew"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", icon.unreadText.getText().toString());
		// The clicked entry's cell has lost its "new" badge: only the icon is left.
		assertEquals(1, picture(grid, 0).getChildCount());

		// Each of the other three entries opens an ACTION_VIEW intent whose data is the entry's
		// url.
		for (int position = 1; position < 4; position++) {
			gridView.performItemClick(null, position, position);
			opened = shadowOf(grid).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(((ListEntry) grid.items.get(position)).getUrl(), opened.getDataString());
		}
		// Kind 4 pins no package that has no launcher here.
		assertNull(opened.getPackage());
		shadowOf(Looper.getMainLooper()).idle();
		// With all four entries clicked the count is 0, so CellsUpdater leaves the text badge
		// hidden.
		assertEquals(View.GONE, icon.unreadText.getVisibility());
		// A fresh init reads the list again; the click marks survive it and the count stays at 0.
		init();
		assertTrue(ClickRecordCache.isClicked("104"));
		assertEquals(0, ClickRecordCache.getClickCount());
	}

	@Test
	public void browserLoadsGoesBackAndForwardRefreshesAndCloses() throws Exception {
		// Called with a null second argument; the started intent is replayed into a real Webview
		// activity.
		CellsManager.getInstance().openWebview(host, null, "http://h.sdkhost.example/page/news.html");
		Webview browser = Robolectric.buildActivity(Webview.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ShadowWebView page = shadowOf(browser.webView);
		assertEquals("http://h.sdkhost.example/page/news.html", page.getLastLoadedUrl());

		// Calling onPageFinished directly runs PageLoadClient, which hides the spinner.
		page.getWebViewClient().onPageFinished(browser.webView, page.getLastLoadedUrl());
		assertEquals(View.GONE, browser.loadingIcon.getVisibility());
		tap(browser.backButton);
		// There is no history yet, so BackTouchListener returns early and goBack is not called.
		assertEquals(0, page.getGoBackInvocations());

		page.pushEntryToHistory("http://h.sdkhost.example/page/news.html");
		page.pushEntryToHistory("http://h.sdkhost.example/page/more.html");
		tap(browser.backButton);
		assertEquals(1, page.getGoBackInvocations());
		// The back release also shows the spinner, which stays until the next onPageFinished.
		assertEquals(View.VISIBLE, browser.loadingIcon.getVisibility());
		tap(browser.forwardButton);
		assertEquals(1, page.getGoForwardInvocations());
		tap(browser.refreshButton);
		assertEquals(1, page.getReloadInvocations());
		tap(browser.closeButton);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void panelOpensReportsItsLinkAndTellsHowItEnded() throws Exception {
		init();
		final List<Integer> finished = new ArrayList<Integer>();
		HViewListener listener = new HViewListener() {
			public void onFinish(int statusCode) {
				finished.add(statusCode);
			}
		};
		MobCells.show(host, true, listener);
		HView panel = Robolectric.buildActivity(HView.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals("7", AdServer.waitForStat("showhview", 10000).get("id"));

		// The flag panel slides by the width of the text it shows.
		FrameLayout flag = (FrameLayout) content(panel).getChildAt(1);
		TextView flagText = (TextView) ((ViewGroup) flag.getChildAt(0)).getChildAt(0);
		assertEquals("Ad", flagText.getText().toString());
		// leftMargin is minus the measured text width, so the panel starts slid out and a toggle
		// click would run the show animation.
		assertEquals(-(int) flagText.getPaint().measureText("Ad"), ((FrameLayout.LayoutParams) flag.getLayoutParams()).leftMargin);

		// A second show before the panel's config is fetched again may not show.
		MobCells.show(host, true, listener);
		// The refused show reports 10001 at once, and no second activity is started.
		assertEquals(10001, (int) finished.get(0));
		assertNull(shadowOf(host).getNextStartedActivity());

		WebView webview = (WebView) content(panel).getChildAt(0);
		// The panel's WebViewClient intercepts a mobcells scheme link, opens the market link and
		// reports a click with jump 4.
		shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, "mobcells://type=jumpmarket");
		assertEquals("market://details?id=com.example.cleaner", shadowOf(panel).getNextStartedActivity().getDataString());
		Map<String, String> click = AdServer.waitForStat("clickhview", 10000);
		assertEquals("4", click.get("jump"));
		assertEquals("googleplay", click.get("m"));

		AdServer.clearStats();
		// Going back ends the panel with 10000 and sets off a new panel config request.
		panel.onBackPressed();
		assertEquals(10000, (int) finished.get(1));
		assertNotNull(AdServer.waitForStat("inithview", 20000));
	}

	@Test
	public void storedPicturesShowInTheGridAndExpiredOnesArePurgedWithTheirRecords() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "mbstph");
		dir.mkdirs();
		String[] names = { "99.png", "old.png", "101.png" };
		for (String name : names)
			new File(dir, name).createNewFile();
		// Seeds one click record and one page stat that the list does not contain, with matching
		// files in storage; init must delete both files and the record.
		host.getSharedPreferences("MobCellsCache", 0).edit()
				.putString("click_id_list", "99_1000_1_1_99.png").putString("ps_list", "old.png_1000").commit();

		init();
		assertFalse(new File(dir, "99.png").exists());
		assertFalse(new File(dir, "old.png").exists());
		assertFalse(host.getSharedPreferences("MobCellsCache", 0).getString("click_id_list", "").contains("99_"));
		// 101.png was created empty, so a nonzero length shows init wrote each listed entry's
		// picture.
		for (Object cell : CellsManager.getInstance().getCells())
			assertTrue(new File(dir, ((ListEntry) cell).getPicPath()).length() > 0);

		// The grid shows the entry's own picture from storage, not the bundled placeholder.
		AppGridView grid = openGrid(registeredIcon());
		// The first cell's icon is compared pixel by pixel with the stored file, decoded the same
		// way.
		ImageView image = (ImageView) picture(grid, 0).getChildAt(0);
		Bitmap stored = BitmapFactory.decodeFile(new File(dir, "101.png").getPath());
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(stored));
	}
}
