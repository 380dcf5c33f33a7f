/*
 * Pairs two strings for a group image: ImageCache downloads from getFileName and keys its cache by
 * getUrl.
 */
package com.Privera;

final class ImageEntry 
{
	private String url = "";
	private String fileName = "";
	
	public final String getFileName() {
		return this.fileName;
	}
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public final String getUrl() {
		return this.url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
}
