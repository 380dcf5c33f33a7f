/*
 * Binds the four AppManagerActivity view fields to their layout ids through Butter Knife's Finder,
 * and sets them back to null on reset.
 */
package com.jalteno.safetyguard.activity;

import butterknife.ButterKnife.Finder;

import com.premier.Cleaning.R;

// Generated code from Butter Knife. Do not modify!
public class AppManagerActivity$$ViewInjector {
	/**
	 * findRequiredView fails when an id is not found in the source, and the quoted field name
	 * identifies the field in that error.
	 */
	public static void inject(Finder finder, final com.jalteno.safetyguard.activity.AppManagerActivity target, Object source) {
		target.back = (android.widget.ImageView) finder.findRequiredView(source, R.id.back, "field 'back'");
		target.tabs = (com.jalteno.safetyguard.view.SlidingTab) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
		target.pager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.pagerFragmentTask, "field 'pager'");
		target.tvNum = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
	}

	public static void reset(com.jalteno.safetyguard.activity.AppManagerActivity target) {
		target.back = null;
		target.tabs = null;
		target.pager = null;
		target.tvNum = null;
	}
}
