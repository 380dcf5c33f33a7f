/*
 * SAX handler that turns the list server's XML into ListEntry and ResourceManager objects while
 * writing list-level settings into AppUtils statics and stored strings. All work happens when an
 * element starts: list sets the globals, config and the stats fields go to storage, each entry and
 * group is appended to its own list, and each image joins the group that is open. The list element
 * must come before the entries and images, because their records copy AppUtils.listTime at the
 * moment they are read. endElement only closes the open group.
 */
package com.Privera;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the list server's answer:
 * <pre>
 * &lt;list tag="time" channel="seconds kept" defaultTitle="" tipsText="" flagText="" showTips="yes"
 *       showFlag="yes" tj_url="" tj_channel="" skey="" did=""&gt;
 *   &lt;config name="adinterval" value="60"/&gt;
 *   &lt;entry id="" type="" kind="" name="" pic="" picPath="" url="" vs="" packageName=""
 *          market="" launchPackage=""/&gt;
 *   &lt;group name="" label="" image="" tag="" url="" group="" kind="" extra="" code=""&gt;
 *     &lt;image key="" url="cache file name" fileName="address"/&gt;
 *   &lt;/group&gt;
 * &lt;/list&gt;
 * </pre>
 * Each entry and group image gets a click record stamped with the list's time, so that
 * ClickRecordCache.purgeExpired can drop those no longer listed.
 */
final class ListParser extends DefaultHandler 
{
	private Context context;
	/**
	 * Entries in document order; getListItems hands back this same list object.
	 */
	private List listItems = new ArrayList();
	private List blistItems = new ArrayList();
	/**
	 * The group whose images are being read; it is null outside a group element, so an image
	 * outside any group is dropped.
	 */
	private ResourceManager group = null;
	
	ListParser(Context context) {
		this.context = context;
	}
	
	// A missing attribute reads as dflt.
	static String value(Attributes attributes, String name, String dflt) {
		String value = attributes.getValue(name);
		return value == null ? dflt : value;
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("list")) {
			// A missing tag or channel resets the stored value to empty, while a missing
			// defaultTitle keeps the current title.
			AppUtils.listTime = value(attributes, "tag", "");
			AppUtils.keepTime = value(attributes, "channel", "");
			AppUtils.defaultTitle = value(attributes, "defaultTitle", AppUtils.defaultTitle);
			AppUtils.tipsText = value(attributes, "tipsText", "");
			AppUtils.flagText = value(attributes, "flagText", "");
			// Only the exact text "no" turns these off; a missing attribute or any other text
			// leaves them on, so showTips="No" still shows tips.
			AppUtils.showTips = !value(attributes, "showTips", "yes").equals("no");
			AppUtils.showFlag = !value(attributes, "showFlag", "yes").equals("no");
			// These four are passed to putString unmodified, so a missing attribute arrives there
			// as null rather than as a default.
			AppUtils.putString(this.context, "tj_url", attributes.getValue("tj_url"));
			AppUtils.putString(this.context, "tj_channel", attributes.getValue("tj_channel"));
			AppUtils.putString(this.context, "skey", attributes.getValue("skey"));
			AppUtils.putString(this.context, "did", attributes.getValue("did"));
		} else if (qName.equals("config")) {
			AppUtils.putConfigString(this.context, value(attributes, "name", ""), attributes.getValue("value"));
		} else if (qName.equals("entry")) {
			ListEntry entry = new ListEntry();
			entry.setId(value(attributes, "id", ""));
			entry.setType(value(attributes, "type", ""));
			entry.setKind(value(attributes, "kind", ""));
			entry.setName(value(attributes, "name", ""));
			entry.setPic(value(attributes, "pic", ""));
			entry.setPicPath(value(attributes, "picPath", ""));
			entry.setUrl(value(attributes, "url", ""));
			entry.setVs(value(attributes, "vs", ""));
			entry.setPackageName(value(attributes, "packageName", ""));
			entry.setMarket(value(attributes, "market", ""));
			entry.setLaunchPackage(value(attributes, "launchPackage", ""));
			this.listItems.add(entry);
			
			ClickRecord record = new ClickRecord();
			record.setId(entry.getId());
			record.setTimestamp(AppUtils.listTime);
			record.setJump(entry.getKind());
			record.setKey(entry.getPicPath());
			ClickRecordCache.putClickRecord(entry.getId(), record);
		} else if (qName.equals("group")) {
			this.group = new ResourceManager();
			this.group.setName(value(attributes, "name", ""));
			this.group.setLabel(value(attributes, "label", ""));
			this.group.setImage(value(attributes, "image", ""));
			this.group.setTag(value(attributes, "tag", ""));
			this.group.setUrl(value(attributes, "url", ""));
			this.group.setGroup(value(attributes, "group", ""));
			this.group.setKind(value(attributes, "kind", ""));
			this.group.setExtra(value(attributes, "extra", ""));
			this.group.setCode(value(attributes, "code", ""));
			// The group joins the list before its images are read, so those images attach to the
			// object already held in the list.
			this.blistItems.add(this.group);
		} else if (qName.equals("image") && this.group != null) {
			ImageEntry image = new ImageEntry();
			image.setUrl(value(attributes, "url", ""));
			image.setFileName(value(attributes, "fileName", ""));
			this.group.putEntry(value(attributes, "key", ""), image);
			
			TextPair page = new TextPair();
			page.setFirst(AppUtils.listTime);
			page.setSecond(image.getUrl());
			// The page stat is keyed by the image's url attribute, which the element carries as
			// the cache file name, and pairs it with listTime.
			ClickRecordCache.putPageStat(image.getUrl(), page);
		}
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (qName.equals("group"))
			this.group = null;
	}
	
	public final List getListItems() {
		return this.listItems;
	}
	
	public final List getBlistItems() {
		return this.blistItems;
	}
}
