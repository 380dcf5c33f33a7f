/*
 * Holds one record parsed by ClickCache.load: its id, its value and whether it was clicked. All
 * fields start empty or false.
 */
package com.Privera;

final class ClickEntry 
{
	private String clickId = "";
	private String clickValue = "";
	private boolean clicked = false;
	
	public final void setClickId(String id) {
		this.clickId = id;
	}
	public final void setClicked(boolean value) {
		this.clicked = value;
	}
	public final boolean isClicked() {
		return this.clicked;
	}
	public final void setClickValue(String value) {
		this.clickValue = value;
	}
}
