/*
 * Handles a tap on a grid cell. It opens the tapped entry through AppUtils.openAction, reports a
 * "clickgrid" event through ParamStore, then records the click so the entry's "new" badge goes
 * away.
 */
package com.Privera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class AppItemClickListener implements OnItemClickListener {
	
	private AppGridView gridView;
	AppItemClickListener(AppGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (gridView.adapter != null) gridView.adapter.notifyDataSetChanged();
		// The footer cell has no entry, so a tap on it only redraws the grid.
		if (position == gridView.items.size()) return;

		ListEntry entry = (ListEntry) gridView.items.get(position); 
		AppUtils.openAction(gridView, entry);
		
		ParamStore paramStore = new ParamStore();
		
		paramStore.put("type", "clickgrid");
		paramStore.put("id", entry.getId());
		paramStore.put("jump", entry.getKind());
		// This is read before recordClick below, so "yes" means this is the first recorded click
		// on the id.
		paramStore.put("isnew", ClickRecordCache.isClicked(entry.getId()) ? "no" : "yes");

		// The && stops before parseInt unless the type is "app", so kind only has to be a base-10
		// integer for app entries; otherwise parseInt throws NumberFormatException.
		if(entry.getType().equalsIgnoreCase("app")  && Integer.parseInt(entry.getKind(), 10) == 4) {
			paramStore.put("m", entry.getMarket());
		}
		paramStore.commitParams(gridView);
		ClickRecordCache.recordClick(gridView, entry.getId());
	}

}
