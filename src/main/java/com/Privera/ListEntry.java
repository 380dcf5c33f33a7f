/*
 * Plain holder for one list entry's strings, filled attribute by attribute by ListParser. Every
 * field starts empty and the parser substitutes an empty string for a missing attribute, so
 * entries it builds hold no nulls.
 */
package com.Privera;

/**
 * One promoted entry of the list. kind picks how AppUtils.openAction opens it: 1 the in-app
 * browser, 2 and 3 a link, 4 a market link. picPath is the cache file name of the picture at pic.
 */
final class ListEntry 
{
	/**
	 * id keys the entry's ClickRecord in ClickRecordCache, and it is the value isClicked checks
	 * when the number of new entries is counted.
	 */
	private String id = "";
	private String type = "";
	/**
	 * kind is also copied into the click record's jump field by ListParser.
	 */
	private String kind = "";
	private String name = "";
	private String pic = "";
	/**
	 * picPath is also stored as the click record's key by ListParser.
	 */
	private String picPath = "";
	private String url = "";
	private String vs = "";
	private String packageName = "";
	private String market = "";
	private String launchPackage = "";
	
	public final String getId() {
		return this.id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getType() {
		return this.type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getKind() {
		return this.kind;
	}
	public final void setKind(String kind) {
		this.kind = kind;
	}
	public final String getName() {
		return this.name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getPic() {
		return this.pic;
	}
	public final void setPic(String pic) {
		this.pic = pic;
	}
	public final String getPicPath() {
		return this.picPath;
	}
	public final void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public final String getUrl() {
		return this.url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getVs() {
		return this.vs;
	}
	public final void setVs(String vs) {
		this.vs = vs;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public final String getMarket() {
		return this.market;
	}
	public final void setMarket(String market) {
		this.market = market;
	}
	public final String getLaunchPackage() {
		return this.launchPackage;
	}
	public final void setLaunchPackage(String launchPackage) {
		this.launchPackage = launchPackage;
	}
}
