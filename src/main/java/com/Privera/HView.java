/*
 * Shows a full-screen panel built in code: a JavaScript-enabled WebView loaded from the HTML that
 * HViewStore holds, an optional sliding flag at the bottom left, and a close button at the top
 * right. The container and the two flag animations are kept in statics so that their listeners and
 * onDestroy can reach them. onCreate logs a "showhview" record with the shown id. Closing by back
 * reports status 10000 through HViewStore and starts a new configuration fetch.
 */
package com.Privera;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HView extends Activity {	
	
	static Animation showAnimation = null, hideAnimation = null;
	private static FrameLayout container = null;	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the activity first. notifyFinish(10000) then reports the close, and
		// requestHView starts a fresh config fetch.
		HViewStore.notifyFinish(10000);
		CellsManager.getInstance().requestHView(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics hold this panel's views and listeners; a newer panel's are left to it.
		if(HView.container != null && HView.container.getContext() == this) {
			HView.container = null;
			HView.showAnimation = null;
			HView.hideAnimation = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// requestWindowFeature must come before setContentView, which is called near the end of
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		HView.container = new FrameLayout(this);		
		
		final WebView webview = new WebView(this);
		final WebSettings settings = webview.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);	
		
		// The base URL is null, so the page content is the string that HViewStore.getTitle returns
		// rather than a fetched address.
		webview.loadDataWithBaseURL(null, HViewStore.getTitle(), "text/html", "UTF-8", null);
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		webview.setWebViewClient(new HViewWebClient(this));

		HView.container.addView(webview);		
		
		// The flag is built only when HViewStore.getFlag is non-empty, and its text sets the flag
		// width.
		if(!HViewStore.getFlag().equals("")) {
			final FrameLayout flag = new FrameLayout(this);
			flag.setBackgroundDrawable(ResourceManager.loadDrawable(this, "mobcells_transparent.png"));
			
			final LinearLayout conn = new LinearLayout(this);
			final ImageView icon = new ImageView(this);

			final TextView txt = new TextView(this);
			
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			conn.setBackgroundColor(Color.BLACK);
			conn.setGravity(Gravity.CENTER);
			conn.setOrientation(LinearLayout.HORIZONTAL);
			
			params1.gravity = Gravity.BOTTOM | Gravity.LEFT;
			conn.setLayoutParams(params1);
			
			txt.setText(HViewStore.getFlag());
			txt.setTextSize(10);
			txt.setTextColor(Color.WHITE);
			txt.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			params2.gravity = Gravity.CENTER;
			txt.setLayoutParams(params2);		
			
			conn.addView(txt);	
			
			final int textWidth = (int)txt.getPaint().measureText(HViewStore.getFlag());
			// The flag is textWidth plus 30 dp wide and starts with a left margin of minus
			// textWidth, so only the 30 dp holding the icon is visible. With a textWidth of 80 px,
			// the first 80 px sit off screen.
			final FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(textWidth + AppUtils.dpToPx(this, 30), AppUtils.dpToPx(this, 30));	
			params3.leftMargin = -textWidth;//初始状态位需要滑动的距离
			params3.gravity = Gravity.BOTTOM | Gravity.LEFT;
			flag.setLayoutParams(params3);	
			
			icon.setImageDrawable(ResourceManager.loadDrawable(this, "mbappsl_flag.png"));		
			final LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 12));
			final int margin = AppUtils.dpToPx(this, 2);
			params4.setMargins(margin, margin, margin, margin);
			icon.setLayoutParams(params4);	
			
			conn.addView(icon);
			
			// showAnimation slides the flag right by textWidth to reveal the text, and
			// hideAnimation slides it back by the same amount. setFillAfter keeps each end
			// position on screen after its animation stops.
			HView.showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, textWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			HView.showAnimation.setDuration(500);
			HView.showAnimation.setFillAfter(true);
			HView.showAnimation.setAnimationListener(new FlagResetAnimListener(this, flag, params3));
			HView.hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -textWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			HView.hideAnimation.setDuration(500);
			HView.hideAnimation.setFillAfter(true);			
			HView.hideAnimation.setAnimationListener(new SlideOutAnimListener(this, flag, params3, textWidth));
			
			flag.setOnClickListener(new HViewSlideToggleClickListener(this, params3, flag));
			flag.addView(conn);				
			HView.container.addView(flag);
		}
		//添加关闭按钮及逻辑
		final ImageView image = new ImageView(this);
		final int size = AppUtils.dpToPx(this, 30);

		image.setImageDrawable(ResourceManager.loadDrawable(this, "mbappss_close.png"));
		final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(size, size);
		params2.gravity = Gravity.RIGHT;
		// These margins are raw pixels, unlike the 30 dp button size.
		params2.rightMargin = 10;
		params2.topMargin = 10;
		image.setLayoutParams(params2);
		image.setOnClickListener(new HViewBackClickListener(this));
		HView.container.addView(image);	

		this.setContentView(container);		
		
		// The log record is saved after the view is set, using the id and version that
		// HViewStore.createInfo reports.
		final ListEntry info = HViewStore.createInfo();

		final ParamStore paramStore = new ParamStore();
		paramStore.put("type", "showhview");
		paramStore.put("id", info.getId());
		paramStore.put("idvs", info.getVs());
		paramStore.saveParams(this);
		
	}		
}
