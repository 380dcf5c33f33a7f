/*
 * The launcher screen: during initLayout it starts MobCells and AdManager, adds a CellsView to the
 * main layout and registers it with MobCells, and puts an AdManager show in front of the app
 * manager button. onDestroy calls MobCells.release for this activity.
 */
package com.jalteno.safetyguard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.Privera.CellsView;
import com.Privera.MobCells;
import com.jalteno.safetyguard.base.MyBaseActivity;
import com.premier.Cleaning.R;

/**
 * The launcher: starts the SDK and the interstitial, shows the gift icon, and opens the app
 * manager once AdManager has had its turn.
 */
public class MainActivity extends MyBaseActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_main);
		MobCells.init(this, "");
		AdManager.showWithAdUnit(this, "ca-app-pub-0000000000000000/0000000000");

		CellsView cellsView = new CellsView(this);
		((LinearLayout) findViewById(R.id.main)).addView(cellsView);
		MobCells.register(this, cellsView);

		findViewById(R.id.app_manager).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.show(MainActivity.this, new AdShowListener() {
					@Override
					public void showFinish(int code) {
						// The code is not checked, so the app manager opens whether an ad was
						// shown or not.
						startActivity(new Intent(MainActivity.this, AppManagerActivity.class));
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobCells.release(this);
	}
}
