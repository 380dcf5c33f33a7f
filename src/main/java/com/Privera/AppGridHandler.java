/*
 * On message 1, installs the current CellsManager view as the grid's footer and redraws the grid;
 * it ignores every other message code and does nothing while the grid has no adapter.
 */
package com.Privera;

import android.os.Handler;
import android.os.Message;

final class AppGridHandler extends Handler{
	
	private AppGridView gridView;
	AppGridHandler(AppGridView gridView) {
		this.gridView = gridView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			if (gridView.adapter != null) {
				gridView.adapter.setFooterView(CellsManager.getInstance().getView());
				gridView.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
