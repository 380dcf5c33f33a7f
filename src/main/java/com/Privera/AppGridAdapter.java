/*
 * Supplies the cells of an app grid: one cell for each ListEntry in the list, plus one trailing
 * cell for the footer view once setFooterView has been given one. getCount, getItem and getView
 * all treat the position equal to items.size() as the footer slot. Entry cells are built new on
 * every getView call. Each holds the cached icon, a "new" badge while ClickRecordCache has no
 * click for the entry's id, and the entry name below.
 */
package com.Privera;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

final class AppGridAdapter extends BaseAdapter {
	
	private Context context;
	private List items = null;
	private View footer = null;
	
	public AppGridAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		footer = null;
	}
	
	public final void setFooterView(View view) {
		footer = view;
	}
	
	@Override
	public final int getCount() {
		// Example: 6 entries and a footer give 7. A null list with a footer gives 1, but getItem
		// and getView return null for that slot because they check for a null list first.
		int cnt = items == null ? 0 : items.size();
		if (footer != null) cnt++;
		return cnt;
	}

	@Override
	public final Object getItem(int position) {
		if (items == null) return null;
		// The footer slot comes right after the last entry, so with 6 entries position 6 returns
		// the footer, or null if none was set.
		if (position == items.size()) return footer;
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) return null;
		
		LinearLayout newView = new LinearLayout(context);
		newView.setOrientation(LinearLayout.VERTICAL);
		newView.setGravity(Gravity.CENTER);

		if (position == items.size()) {
			if (footer == null) return null;
			// A View can have only one parent, and the footer is the same object on every call. It
			// is therefore detached from the wrapper built on the previous call before addView,
			// which would otherwise throw IllegalStateException.
			ViewGroup fp = (ViewGroup) footer.getParent();
			if (fp != null) {
				fp.removeView(footer);
			}
			View fv = footer.findViewById(100000003);
			if(fv!=null){
				// Each time the footer cell is drawn, the child with this id is hidden once
				// ClickCache reports the current id as clicked, and shown otherwise.
				if(ClickCache.isClicked(ClickCache.getCurrentId())){
					fv.setVisibility(View.INVISIBLE);
				}else{
					fv.setVisibility(View.VISIBLE);
				}
			}
			
			
			
			newView.addView(footer);
			return newView;
		}
		
		LinearLayout imgView = new LinearLayout(context);
		imgView.setOrientation(LinearLayout.VERTICAL);
		// Each entry cell is a fixed 95x95 dp box: a 95x70 dp picture frame above the name.
		imgView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 95), AppUtils.dpToPx(context, 95)));
		
		ListEntry entry = (ListEntry) items.get(position);
		
		FrameLayout picView = new FrameLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 95), AppUtils.dpToPx(context, 70));
		params.gravity = Gravity.CENTER;
		picView.setLayoutParams(params);
		
		ImageView image = ImageCache.getInstance().getImageView(context, entry.getPicPath());
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 55), AppUtils.dpToPx(context, 55));
		iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		iconParams.bottomMargin = AppUtils.dpToPx(context, 5);
		image.setLayoutParams(iconParams);
		picView.addView(image);
		
		// The badge stays until ClickRecordCache.recordClick marks this id clicked.
		// AppItemClickListener then calls notifyDataSetChanged, so the next draw leaves it out.
		if (!ClickRecordCache.isClicked(entry.getId())) {
			ImageView newTagView = new ImageView(context);
			newTagView.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_app_new.png"));
			FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 40), AppUtils.dpToPx(context, 20));
			newParams.gravity = Gravity.TOP | Gravity.RIGHT;
			newTagView.setLayoutParams(newParams);
			picView.addView(newTagView);
		}
		
		imgView.addView(picView);
		
		TextView nameView = new TextView(context);
		String name = entry.getName().replace("|", "\n");
		nameView.setText(name);
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(13);
		nameView.setEllipsize(TruncateAt.MARQUEE);
		nameView.setSingleLine(true);
		nameView.setHorizontalFadingEdgeEnabled(true);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		nameView.setLayoutParams(textParams);
		imgView.addView(nameView);
		newView.addView(imgView);
		
		return newView;
	}
}
