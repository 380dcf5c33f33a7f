/*
 * An activity that shows one URL, taken from the "url" intent extra, in a WebView with a bottom
 * bar of back, forward, refresh and close buttons. It only opens when CellsManager says a webview
 * launch is pending, and it clears that flag so the activity finishes if started again without
 * one. setupViews builds the whole layout in code and attaches the touch listeners. Those
 * listeners reach back into the package-level fields, and updateNavIcons keeps the icons in step
 * with the page history.
 */
package com.Privera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Webview extends Activity  {
	
	/**
	 * These fields are package-level so the touch listeners and the page client can reach the
	 * views and the animation directly.
	 */
	WebView webView;
	ImageView backIcon, forwardIcon, loadingIcon;
	Animation rotateAnimation;
	LinearLayout backButton, forwardButton, refreshButton, closeButton;
	
	/**
	 * Set from the intent in onCreate before setupViews loads it.
	 */
	private String url = "";
	private float density;

	/**
	 * Rounds to the nearest pixel. Example: density 1.5 and 25 dp give 37.5 + 0.5 = 38.0, cast to
	 * 38 px.
	 */
	private int dpToPx(int size) {
		return (int) (size * density + 0.5f);
	}

	/**
	 * Each button gets layout weight 1, so the four buttons share the bar's width. Action 1 or 2
	 * stores the icon in backIcon or forwardIcon for updateNavIcons; other actions keep no
	 * reference.
	 */
	private LinearLayout createNavButton(String imageName, int marginRight, int action) {
		LinearLayout button = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		params.rightMargin = dpToPx(marginRight);
		button.setLayoutParams(params);
		button.setClickable(true);
		button.setBackgroundColor(0xfff7fcf8);
		button.setGravity(Gravity.CENTER);

		ImageView icon = new ImageView(this);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(25),dpToPx(25));
		iconParams.gravity = Gravity.CENTER;
		icon.setLayoutParams(iconParams);
		icon.setImageDrawable(ResourceManager.loadDrawable(this, imageName));

		if (action == 1) {
			backIcon = icon;
		} else if (action == 2) {
			forwardIcon = icon;
		}

		button.addView(icon);
		return button;
	}
	/**
	 * Builds every view afresh, including a new WebView that loads url again, so each call
	 * replaces the previous screen and its page history.
	 */
	private void setupViews(){
		
		LinearLayout mainBox = new LinearLayout(this);
		mainBox.setOrientation(LinearLayout.VERTICAL);
		mainBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

		FrameLayout webContainer = new FrameLayout(this);
		// The web area takes weight 2 against the bar's weight 1, and the bar also asks for a
		// height of 65 dp.
		webContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 2));
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		webContainer.addView(webView);
		
		loadingIcon = new ImageView(this);
		loadingIcon.setImageDrawable(ResourceManager.loadDrawable(this, "mbappss_page_loading.png"));
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(dpToPx(50),dpToPx(50));
		loadingParams.gravity = Gravity.CENTER;
		loadingIcon.setLayoutParams(loadingParams);
		webContainer.addView(loadingIcon);
		
		mainBox.addView(webContainer);

		LinearLayout navBar = new LinearLayout(this);
		navBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(65), 1));
		navBar.setPadding(0,dpToPx(1), 0,0);
		navBar.setBackgroundColor(0xfff4f6f3);
		
		backButton = createNavButton("mbappss_page_back_none.png", 1, 1);
		navBar.addView(backButton);

		forwardButton = createNavButton("mbappss_page_forward_none.png", 1, 2);
		navBar.addView(forwardButton);

		refreshButton = createNavButton("mbappss_page_refresh.png", 1, 3);
		navBar.addView(refreshButton);

		closeButton = createNavButton("mbappss_page_close.png", 0, 4);
		navBar.addView(closeButton);

		mainBox.addView(navBar);

		setContentView(mainBox);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled ( true );
		settings.setJavaScriptCanOpenWindowsAutomatically ( true );
		webView.loadUrl(url);
		
		// One full turn about the icon's center every 500 ms, repeated without end at constant
		// speed.
		rotateAnimation = new RotateAnimation( 0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f); 
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);					
		rotateAnimation.setInterpolator(new LinearInterpolator());			
		if(rotateAnimation!=null){
			loadingIcon.startAnimation(rotateAnimation);
		}

		webView.setWebViewClient(new PageLoadClient(this));
		// The forward, refresh and close listeners only react while the button is clickable, which
		// createNavButton sets.
		backButton.setOnTouchListener(new BackTouchListener(this));
		forwardButton.setOnTouchListener(new ForwardTouchListener(this));
		refreshButton.setOnTouchListener(new RefreshTouchListener(this));
		closeButton.setOnTouchListener(new CloseTouchListener(this));
	}

	// Shows the back/forward icons as enabled or disabled by the page history.
	void updateNavIcons() {
		if (!webView.canGoBack()) {
			backIcon.setImageDrawable(ResourceManager.loadDrawable(this,"mbappss_page_back_none.png"));
		}else{
			backIcon.setImageDrawable(ResourceManager.loadDrawable(this,"mbappss_page_back_ok.png"));
		}
		if (webView.canGoForward()) {
			forwardIcon.setImageDrawable(ResourceManager.loadDrawable(this,"mbappss_page_forward_ok.png"));
		}else{
			forwardIcon.setImageDrawable(ResourceManager.loadDrawable(this,"mbappss_page_forward_none.png"));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Rebuilding replaces the WebView, so after a configuration change the page reloads from
		// url and the back and forward history is lost.
		setupViews();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(CellsManager.getInstance().isWebviewOpen()==false){
			finish();
			return;
		}
		// Clearing the flag right away means that a later start without a new request finishes at
		// the check above.
		CellsManager.getInstance().clearWebviewOpen();
		// Must come before setupViews, because setContentView fixes the window features and a
		// later request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the launching intent to carry extras with a "url" string.
		url = bundle.getString("url");
		
		setupViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through page history first, and closes the activity only when there is
		// nothing left to go back to. Returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			} 
			
			return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}
}
