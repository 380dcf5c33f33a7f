/*
 * App-manager screen with pages from MyPagerAdapter in a ViewPager, a SlidingTab strip kept in
 * step with it, and a count label updated from broadcasts. initLayout sets the layout, injects the
 * views, wires the pager and tabs, styles the tabs and registers a receiver for "com.msg" and
 * "com.msg1". onDestroy undoes the registration and the view binding. Both the back button and the
 * system back key open MainActivity and finish this screen.
 */
package com.jalteno.safetyguard.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalteno.safetyguard.application.MyApplication;
import com.jalteno.safetyguard.base.MyBaseActivity;
import com.jalteno.safetyguard.fragment.AutoStartManageFragmet;
import com.jalteno.safetyguard.fragment.SoftwareManageFragment;
import com.jalteno.safetyguard.view.SlidingTab;
import com.premier.Cleaning.R;

public class AppManagerActivity extends MyBaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.back) ImageView back;
	@InjectView(R.id.tabs)  SlidingTab tabs;
	@InjectView(R.id.pagerFragmentTask)	ViewPager pager;
	@InjectView(R.id.tv_num)  TextView tvNum;

	SoftwareManageFragment softwareFragment;
	AutoStartManageFragmet autoStartFragment;
	private MyPagerAdapter pagerAdapter;

	ValueAnimator animator;
	private MyBroad broadcastReceiver;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_appmanager);
		MyApplication.getInstance().addActivity(this);
		// Injection must follow setContentView so the ids can be found, and must come before any
		// use of back, tabs or pager.
		ButterKnife.inject(this);
	
		back.setOnClickListener(this);
		
		pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// When the page changes, the tab highlight moves to the same position.
		pager.setOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						tabs.setOnTabSelected(position);
					}
				});
		// 4 dp converted to pixels for the current density, for example 8 px at density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		
		setupTabs();
		
		broadcastReceiver = new MyBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.msg");
		intentFilter.addAction("com.msg1");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	private void setupTabs() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		// Converted from 16 sp, so the text size follows the user's font scale.
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		
		tabs.setTextColor(Color.parseColor("#8C8C8C"));
		tabs.setIndicatorColor(Color.parseColor("#Fee1c9"));
		tabs.setSelectedTextColor(Color.parseColor("#ffffff"));
		tabs.setTabBackground(0);
	}
	
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then MainActivity is started explicitly.
		super.onBackPressed();
		startActivity(new Intent(this,MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			startActivity(new Intent(this,MainActivity.class));
			finish();
			// No enter animation is used, and push_down plays as this screen's exit animation.
			overridePendingTransition(0, R.anim.push_down);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pagerAdapter!=null)
			pagerAdapter = null;
		if(animator!=null)
			animator.cancel();
		// Pairs with the registration in initLayout, so the receiver stops getting broadcasts once
		// the activity is destroyed.
		if(broadcastReceiver!=null)
			unregisterReceiver(broadcastReceiver);
		// Clears the injected view fields.
		ButterKnife.reset(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen shows the first page.
		pager.setCurrentItem(0);
	}

	/**
	 * Shows the number that a "com.msg" or "com.msg1" broadcast carries.
	 */
	class MyBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without "num" shows 0.
			tvNum.setText(String.valueOf(intent.getIntExtra("num", 0)));
		}
	}
}
