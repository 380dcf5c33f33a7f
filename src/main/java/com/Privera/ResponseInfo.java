/*
 * Holder that AppUtils.post fills with the status code and gzip flag; reset returns all four
 * fields to zero or false.
 */
package com.Privera;

final class ResponseInfo {
	public int statusCode = 0;
	public long startTime = 0;
	public long endTime = 0;
	public boolean gzipped = false;
	
	public ResponseInfo() {
	}
	
	public final void reset() {
		this.statusCode = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.gzipped = false;
	}
}
