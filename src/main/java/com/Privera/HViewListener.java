package com.Privera;

/**
 * 
 * Callback interface: <b>H</b><code>View</code> close callback
 *
 */
public interface HViewListener {
	/**
	 * Callback method: H5 close callback method
	 * @param statusCode The following status：<br>
	 * <li><code>10000</code>：The user closes the H5 page<br>
	 * <li><code>10001</code>：The H5 page is not shown<br>
	 */
	public void onFinish(int statusCode);
	
}
