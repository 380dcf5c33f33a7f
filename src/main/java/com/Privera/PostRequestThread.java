/*
 * Background thread that posts params to url once through AppUtils.post, discarding the response
 * body and status and swallowing exceptions.
 */
package com.Privera;

import java.util.Map;

final class PostRequestThread extends Thread {
	private final String url;
	private final Map params;

	PostRequestThread(String url, Map params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		ResponseInfo resp = new ResponseInfo();
		
		try {
			AppUtils.post(url, params, resp);
		} catch (Exception e) {
			
		}
	}


}
