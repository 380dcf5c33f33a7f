/*
 * Callback through which AdManager reports the end of a show as a single code.
 */
package com.jalteno.safetyguard.activity;

/**
 * Told by AdManager how a show ended: 10000 when an ad or the panel was shown, 10001 when none
 * was.
 */
public interface AdShowListener {
	void showFinish(int code);
}
