/*
 * Declares a handler that can be registered and unregistered and that processes Intents, rejecting
 * bad ones by throwing.
 */
package com.sec.ims.android.translation.im.interfaces;

import android.content.Intent;

public interface IntentHandler {
	public void register();
	public void unregister();
	public void handleIntent(Intent intent) throws NullPointerException, IllegalArgumentException;
}
