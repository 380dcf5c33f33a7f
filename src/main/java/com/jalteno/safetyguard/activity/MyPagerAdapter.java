/*
 * Supplies the app manager's ViewPager with two fragments and their titles. The page count is the
 * length of the titles array, so adding a page needs both a new title and a new branch in getItem.
 */
package com.jalteno.safetyguard.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalteno.safetyguard.fragment.AutoStartManageFragmet;
import com.jalteno.safetyguard.fragment.SoftwareManageFragment;
import com.premier.Cleaning.R;

/**
 * The app manager's two pages, each titled from strings.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles;

	public MyPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		titles = new String[] { context.getString(R.string.software_manage),
				context.getString(R.string.auto_start_manage) };
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields the second page, and every call builds a new fragment.
		if (position == 0)
			return new SoftwareManageFragment();
		return new AutoStartManageFragmet();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
