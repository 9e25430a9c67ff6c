/*
 * Keeps content and data set observers grouped by a uri string; notify(uri) uses the same uri key
 * as registration, which GenericCursor supplies from its own uri.
 */
package com.sec.ims.android.translation.im.provider;

import android.database.ContentObserver;
import android.database.DataSetObserver;

public interface IObserverNotifier {
	public void registerContentObserver(String uri, ContentObserver observer);

	public void registerDataSetObserver(String uri, DataSetObserver observer);

	public void unregisterContentObserver(String uri, ContentObserver observer);

	public void unregisterDataSetObserver(String uri, DataSetObserver observer);

	public void notify(String uri);
}
