/*
 * Keeps the current entry list and at most one CellsUpdater in a lazily created singleton.
 * setItems stores a list and records, through ClickRecordCache, how many of its entries are not
 * marked clicked; requestRefresh then asks the registered updater, if any, to redraw from that
 * count. The list and callback are plain fields with no locking.
 */
package com.Privera;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries of the current list and the gift icon's updater. setItems counts the entries
 * not clicked yet; the new count reaches the icon through requestRefresh.
 */
final class CellsRegistry 
{
	private static CellsRegistry instance;

	public static synchronized CellsRegistry getInstance()
	{
		// The method is synchronized, so two first calls racing here still share one instance.
		if (instance == null) 
			instance = new CellsRegistry();
		return instance;
	}
	
	List items = new ArrayList();
	private CellsUpdater callback = null;
	
	public final void setItems(Context context, List items) {
		this.items = items;
		int count = 0;
		for(int i = 0; i < items.size(); i++) {
			if(!ClickRecordCache.isClicked(((ListEntry)items.get(i)).getId()))
				count++;
		}
		ClickRecordCache.setClickCount(count);
	}
	
	public final void clearItems() {
		this.items = new ArrayList();
	}
	
	/**
	 * A view registered after the list arrived is brought up to date at once.
	 */
	public final void setCallback(CellsUpdater callback) {
		this.callback = callback;
		requestRefresh();
	}
	
	public final void clearCallback() {
		this.callback = null;
	}
	
	// May run on any thread: the updater does its work on the main thread.
	public final void requestRefresh() {
		CellsUpdater updater = this.callback;
		if(updater != null)
			updater.sendEmptyMessage(1);
	}
}
