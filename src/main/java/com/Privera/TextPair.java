/*
 * Holds two strings, first and second, each starting empty; the setters replace them and the
 * getters return them.
 */
package com.Privera;

final class TextPair 
{
	private String first = "";
	private String second = "";
	
	public final String getFirst() {
		return this.first;
	}
	public final void setFirst(String first) {
		this.first = first;
	}
	public final String getSecond() {
		return this.second;
	}
	public final void setSecond(String second) {
		this.second = second;
	}
}
