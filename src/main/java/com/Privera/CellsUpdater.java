/*
 * A Handler that redraws one CellsView on message 1, reading the list from CellsRegistry and the
 * unread count from ClickRecordCache; other message codes do nothing.
 */
package com.Privera;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 brings the gift icon up to date: the display config, its visibility once the list has
 * entries, and the badge with the number of entries not clicked yet.
 */
final class CellsUpdater extends Handler {
	
	private CellsView view;
	CellsUpdater(CellsView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			CellsView.applyDisplayConfig(view);
			// With an empty list the visibility is left as it was, because this step only ever
			// sets VISIBLE.
			if (CellsRegistry.getInstance().items.size() > 0)
				view.setVisibility(View.VISIBLE);
			
			int count = ClickRecordCache.getClickCount();
			// Both badges are cleared first, so a count that has fallen to 0 leaves neither one
			// showing.
			view.unreadText.setVisibility(View.GONE);
			view.unreadIcon.setVisibility(View.GONE);
			// The count shows in the text badge; without it the plain badge marks new entries.
			if (count > 0 && view.showUnread) {
				view.unreadText.setText(String.valueOf(count));
				view.unreadText.setVisibility(View.VISIBLE);
			} else if (count > 0 && view.showCells) {
				view.unreadIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
