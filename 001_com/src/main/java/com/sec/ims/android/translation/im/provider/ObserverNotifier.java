/*
 * Keeps the content and data set observers of the provider's cursors by uri string. notify(uri)
 * tells each observer registered under that uri that its data changed: content observers through
 * dispatchChange with the uri, data set observers through onChanged.
 */
package com.sec.ims.android.translation.im.provider;

import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.net.Uri;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.SetMultimap;

public class ObserverNotifier implements IObserverNotifier {

	private final SetMultimap<String, ContentObserver> mContentObservers = HashMultimap.create();
	private final SetMultimap<String, DataSetObserver> mDataSetObservers = HashMultimap.create();

	@Override
	public synchronized void registerContentObserver(String uri, ContentObserver observer) {
		mContentObservers.put(uri, observer);
	}

	@Override
	public synchronized void registerDataSetObserver(String uri, DataSetObserver observer) {
		mDataSetObservers.put(uri, observer);
	}

	@Override
	public synchronized void unregisterContentObserver(String uri, ContentObserver observer) {
		mContentObservers.remove(uri, observer);
	}

	@Override
	public synchronized void unregisterDataSetObserver(String uri, DataSetObserver observer) {
		mDataSetObservers.remove(uri, observer);
	}

	@Override
	public void notify(String uri) {
		ImmutableSet<ContentObserver> contentObservers;
		ImmutableSet<DataSetObserver> dataSetObservers;
		// Copied under the lock and called outside it, so an observer may unregister itself.
		synchronized (this) {
			contentObservers = ImmutableSet.copyOf(mContentObservers.get(uri));
			dataSetObservers = ImmutableSet.copyOf(mDataSetObservers.get(uri));
		}
		for (ContentObserver observer : contentObservers) {
			observer.dispatchChange(false, Uri.parse(uri));
		}
		for (DataSetObserver observer : dataSetObservers) {
			observer.onChanged();
		}
	}
}
