/*
 * A horizontal LinearLayout that builds one TextView per pager page and draws the underline,
 * dividers and indicator itself in onDraw. setViewPager must be called after the pager has its
 * adapter. Setters that change the tabs call updateTabs, which restyles every tab; setters that
 * only change the drawing call invalidate.
 */
package com.jalteno.safetyguard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, the selected one marked by its text colour and by the
 * indicator drawn under it. A tab click selects its page; the pager's own listener belongs to the
 * activity, which calls setOnTabSelected.
 */
public class SlidingTab extends LinearLayout {

	private ViewPager pager;
	/**
	 * Index of the marked tab; onDraw draws no indicator when no child sits at this index.
	 */
	private int selected = 0;

	private boolean shouldExpand = false;
	private int dividerColor = 0x1A000000;
	private int underlineColor = 0x1A000000;
	/**
	 * Heights and sizes are raw pixels: the underline is 2 px and the indicator 8 px, and a
	 * textSize of 0 leaves each TextView at its default size.
	 */
	private int underlineHeight = 2;
	private int indicatorColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int textSize = 0;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF000000;
	private int tabBackground = 0;

	private final Paint paint = new Paint();

	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A LinearLayout without a background skips onDraw by default; this turns drawing on so
		// the lines appear.
		setWillNotDraw(false);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTab.this.pager.setCurrentItem(position);
				}
			});
			addView(tab);
		}
		// Starts from the pager's current page, so a pager that has already moved past page 0
		// marks the right tab.
		selected = pager.getCurrentItem();
		updateTabs();
	}

	public void setOnTabSelected(int position) {
		selected = position;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			if (shouldExpand) {
				// Zero width with weight 1 shares the bar equally; for example, two tabs in a 720
				// px bar get 360 px each.
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			} else {
				tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			if (textSize > 0) {
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			tab.setTextColor(i == selected ? selectedTextColor : textColor);
			// 0 clears the background.
			tab.setBackgroundResource(tabBackground);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
		paint.setColor(dividerColor);
		for (int i = 1; i < getChildCount(); i++) {
			int x = getChildAt(i).getLeft();
			// A 1 px divider sits at the left edge of every tab but the first and spans the middle
			// half of the height; at a height of 48 it runs from y 12 to 36.
			canvas.drawRect(x, height / 4, x + 1, height * 3 / 4, paint);
		}
		View tab = getChildAt(selected);
		if (tab != null) {
			paint.setColor(indicatorColor);
			canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabs();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabs();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabs();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabs();
	}

	public void setTabBackground(int tabBackground) {
		this.tabBackground = tabBackground;
		updateTabs();
	}
}
