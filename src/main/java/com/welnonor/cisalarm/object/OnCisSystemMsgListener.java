/*
 * Callback for network status changes and for messages that carry a tid, a type and content.
 */
package com.welnonor.cisalarm.object;

public interface OnCisSystemMsgListener {
	public void OnNetStatusChange();
	public void OnThingsMessage(String tid, String type, String content);
}
