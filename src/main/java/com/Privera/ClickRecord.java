/*
 * Holds one entry's click state: id, timestamp, jump, key and a clicked flag. serialize writes it
 * in the form that ClickRecordCache.loadFromPrefs splits back into fields.
 */
package com.Privera;

final class ClickRecord {
	
	private String id = "";
	private String timestamp = "";
	private String jump = "";
	private String key = "";
	private boolean clicked = false;
	
	public ClickRecord() {
	}
	
	/**
	 * Example: id "a", time "100", clicked, jump "2", key "k" give "a_100_1_2_k". Fields must not
	 * contain "_" or "|", because the reader splits on both and takes the first five pieces.
	 */
	public final String serialize(){
		return id + "_" + timestamp + "_" + (clicked?"1":"0") + "_" + jump + "_" + key;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public final String getJump() {
		return jump;
	}

	public final void setJump(String jump) {
		this.jump = jump;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final boolean isClicked() {
		return clicked;
	}
	
}
