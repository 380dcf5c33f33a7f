/*
 * Collects one event's fields in a HashMap and hands that same map to whichever reporter is
 * called; putting a key twice keeps the last value.
 */
package com.Privera;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one stats event. saveParams sends them the panel's way (HViewStore), commitParams
 * the list's way (AppUtils); both add the common fields and post to the stored tj_url.
 */
final class ParamStore 
{
	private Map params = new HashMap();
	
	public final void put(String key, String value) {
		this.params.put(key, value);
	}
	
	public final void saveParams(Context context) {
		HViewStore.reportStats(context, this.params);
	}
	
	public final void commitParams(Context context) {
		AppUtils.reportStats(context, this.params);
	}
}
