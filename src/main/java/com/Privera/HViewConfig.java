/*
 * Mutable holder of the string fields that describe one HView config. HViewStore builds it by
 * parsing and then reads it. Each field starts non-null, most as empty strings, so callers can use
 * equals on them without a null check unless a setter was given null.
 */
package com.Privera;

final class HViewConfig 
{
	public HViewConfig()
	{		
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getLaunchPackage() {
		return launchPackage;
	}

	public void setLaunchPackage(String launchPackage) {
		this.launchPackage = launchPackage;
	}

	public String getFlagText() {
		return flagText;
	}

	public void setFlagText(String flagText) {
		this.flagText = flagText;
	}

	public String getIdList() {
		return idList;
	}

	public void setIdList(String idList) {
		this.idList = idList;
	}

	public String getAutoFlag() {
		return autoFlag;
	}

	public void setAutoFlag(String autoFlag) {
		this.autoFlag = autoFlag;
	}

	public String getCloseFlag() {
		return closeFlag;
	}

	public void setCloseFlag(String closeFlag) {
		this.closeFlag = closeFlag;
	}

	public String getIdvs() {
		return idvs;
	}

	public void setIdvs(String idvs) {
		this.idvs = idvs;
	}

	public String getShowLimit() {
		return showLimit;
	}

	public void setShowLimit(String showLimit) {
		this.showLimit = showLimit;
	}

	public String getClickLimit() {
		return clickLimit;
	}

	public void setClickLimit(String clickLimit) {
		this.clickLimit = clickLimit;
	}		
	
	/**
	 * An empty id is reported by HViewStore.getConfigId as "0".
	 */
	private String id = "";
	private String type = "";
	private String jump = "";
	private String title = "";
	private String url = "";
	private String packageName = "";
	private String market = "";
	private String launchPackage = "";
	private String flagText = "";
	/**
	 * Starts at "0", the same default that HViewStore uses when no "idlist" preference is stored.
	 */
	private String idList = "0";
	private String autoFlag = "no";
	private String closeFlag = "no";
	private String idvs = "";
	/**
	 * Both limits are decimal strings. HViewStore.getShowLimit and getClickLimit parse them with
	 * radix 10, and when the text is empty or not a number they fall back to 1 and 2, the same
	 * values as these defaults.
	 */
	private String showLimit = "1";
	private String clickLimit = "2";	
}
