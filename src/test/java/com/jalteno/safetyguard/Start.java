/*
 * start() drives one run of MainActivity against the local AdServer. It then hands the decor view
 * to print, which walks the tree depth-first and skips hidden subtrees. Finally it draws the same
 * decor view into a bitmap at the size the layout gave it.
 */
package com.jalteno.safetyguard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalteno.safetyguard.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import sdkserver.AdServer;

/**
 * The README's start command: plays the host's part, with the ad server stand-in in this process.
 * With external storage mounted, as on a phone, it launches MainActivity, waits for the SDK's
 * requests, then prints the views that show and writes target/start.png. Surefire's suite leaves
 * it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AdServer.start();
		// Mounted storage must be set before the Activity is built, so that setup() already sees
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each wait blocks until AdServer has recorded a stats post of that type, for at most 20
		// seconds; the result is not used, so the capture goes ahead either way.
		AdServer.waitForStat("initsdk", 20000);
		AdServer.waitForStat("inithview", 20000);
		// Runs main-looper tasks due within the next second of simulated time, so work posted back
		// after the SDK's requests reaches the views before they are printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View decor = activity.getWindow().getDecorView();
		print(decor, "");
		// Width and height come from the layout that setup() ran; a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		// The quality argument of 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/start.png");
	}

	private static void print(View view, String indent) {
		// isShown is false when the view or any ancestor is hidden, so a hidden view is skipped
		// together with its whole subtree.
		if (!view.isShown())
			return;
		String line = indent + view.getClass().getName();
		// Views without an id have View.NO_ID (-1), so only positive resource ids are looked up by
		// name.
		if (view.getId() > 0)
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			// Each level adds two spaces, e.g. a TextView inside the decor view's first child
			// prints with four.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
