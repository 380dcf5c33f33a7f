/*
 * SAX handler that builds one HViewConfig from the panel server's hview element and stores its
 * stats settings through HViewStore. All other elements are ignored, and getResult stays null
 * until an hview element has been read; if several appear, the last one wins and each rewrites the
 * stored settings.
 */
package com.Privera;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the panel server's answer, one element with HViewConfig's fields beside the stats
 * settings:
 * <pre>
 * &lt;hview id="" type="" jump="" title="html" subtitle="" tagName="" extraMsg="" packageName=""
 *        iconUrl="" idvs="" autoFlag="" closeFlag="" adUrl="" showLimit="" clickLimit=""
 *        tj_url="" tj_channel="" skey="" did=""/&gt;
 * </pre>
 * subtitle, tagName, extraMsg, packageName, iconUrl, idvs and adUrl fill url, packageName, market,
 * launchPackage, flagText, idList and idvs; the other attributes fill the field of their name. A
 * missing attribute keeps HViewConfig's default.
 */
final class SingleItemParser extends DefaultHandler 
{
	private Context context;
	private HViewConfig result = null;
	
	SingleItemParser(Context context) {
		this.context = context;
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The match is on qName, so an hview element written with a namespace prefix would not be
		// read.
		if (!qName.equals("hview"))
			return;
		// A fresh config supplies the defaults: each setter receives the attribute, or, when it is
		// absent, the value the new object already holds.
		HViewConfig hc = new HViewConfig();
		hc.setId(ListParser.value(attributes, "id", hc.getId()));
		hc.setType(ListParser.value(attributes, "type", hc.getType()));
		hc.setJump(ListParser.value(attributes, "jump", hc.getJump()));
		hc.setTitle(ListParser.value(attributes, "title", hc.getTitle()));
		hc.setUrl(ListParser.value(attributes, "subtitle", hc.getUrl()));
		hc.setPackageName(ListParser.value(attributes, "tagName", hc.getPackageName()));
		hc.setMarket(ListParser.value(attributes, "extraMsg", hc.getMarket()));
		hc.setLaunchPackage(ListParser.value(attributes, "packageName", hc.getLaunchPackage()));
		hc.setFlagText(ListParser.value(attributes, "iconUrl", hc.getFlagText()));
		hc.setIdList(ListParser.value(attributes, "idvs", hc.getIdList()));
		hc.setAutoFlag(ListParser.value(attributes, "autoFlag", hc.getAutoFlag()));
		hc.setCloseFlag(ListParser.value(attributes, "closeFlag", hc.getCloseFlag()));
		hc.setIdvs(ListParser.value(attributes, "adUrl", hc.getIdvs()));
		hc.setShowLimit(ListParser.value(attributes, "showLimit", hc.getShowLimit()));
		hc.setClickLimit(ListParser.value(attributes, "clickLimit", hc.getClickLimit()));
		this.result = hc;
		
		// The stats fields skip the default lookup and are saved unmodified, so an absent one
		// reaches savePref as null; ParamStore's reports later post to the stored tj_url.
		HViewStore.savePref(this.context, "tj_url", attributes.getValue("tj_url"));
		HViewStore.savePref(this.context, "tj_channel", attributes.getValue("tj_channel"));
		HViewStore.savePref(this.context, "skey", attributes.getValue("skey"));
		HViewStore.savePref(this.context, "did", attributes.getValue("did"));
	}
	
	public final HViewConfig getResult() {
		return this.result;
	}
}
