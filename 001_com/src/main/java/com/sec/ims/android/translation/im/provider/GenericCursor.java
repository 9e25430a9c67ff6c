/*
 * Presents rows from a BaseQueryProxy as an Android Cursor with no database cursor behind it. The
 * row count comes from the proxy. Rows are held in a window cache of at most mMaxCacheSize items
 * starting at mCacheBeginIndex. Each column read converts the current row item through the
 * BaseTranslator. Moving outside the window refills it from the proxy, and requery() drops the
 * window and count so both are fetched again. Observer registration is passed to the
 * IObserverNotifier under this cursor's uri.
 */
package com.sec.ims.android.translation.im.provider;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.sec.ims.android.translation.im.provider.queryproxy.BaseQueryProxy;
import com.sec.ims.android.translation.im.provider.translators.BaseTranslator;
import com.sec.ims.common.external.business.common.Identifiable;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GenericCursor<T extends Identifiable> implements Cursor {
	private static final String TAG = "GenericCursor";

	private static final int INVALID_SIZE = -1;
	private static final int DEFAULT_CACHE_MAX_SIZE = 300;
	private static final int EMPTY_POSITION = -1;

	/**
	 * Both positions start before the first row; mPreviousPosition holds the position left by the
	 * last move that changed it.
	 */
	private int mCurrentPosition = EMPTY_POSITION;
	private int mPreviousPosition = EMPTY_POSITION;

	/**
	 * Cached rows cover positions mCacheBeginIndex up to mCacheBeginIndex + mCacheSize - 1; both
	 * fields change only when a fill returns rows.
	 */
	private int mCacheBeginIndex = EMPTY_POSITION;
	private int mCacheSize = 0;
	/**
	 * Row count from the proxy, or INVALID_SIZE until getCount() first asks for it.
	 */
	private int mDbRowsNumber = INVALID_SIZE;
	private int mMaxCacheSize = DEFAULT_CACHE_MAX_SIZE;
	private final IObserverNotifier mNotifier;

	private final String mUri;

	/**
	 * Replaced by the list the proxy returns on each fill that yields rows.
	 */
	private List<T> mCache = null;
	private final BaseQueryProxy<T> mQueryProxy;
	private final BaseTranslator<T> mTranslator;

	public GenericCursor(final IObserverNotifier notifier, final String uri,
			final BaseQueryProxy<T> queryProxy,
			final BaseTranslator<T> translator) throws NullPointerException {
		Log.d(TAG, "<cnstr> " + this);
		mNotifier = checkNotNull(notifier);
		mUri = checkNotNull(uri);
		mCache = new ArrayList<T>();
		mQueryProxy = checkNotNull(queryProxy);
		mTranslator = checkNotNull(translator);
	}

	/**
	 * Same as the four-argument form but sets the window size; a cacheSize of zero or less fails
	 * checkArgument with IllegalArgumentException.
	 */
	public GenericCursor(final IObserverNotifier notifier, final String uri,
			final BaseQueryProxy<T> queryProxy,
			final BaseTranslator<T> translator, final Long cacheSize)
			throws NullPointerException {
		this(notifier, uri, queryProxy, translator);
		checkArgument(cacheSize > 0);
		mMaxCacheSize = checkNotNull(cacheSize).intValue();
	}

	public void load() {
		final int size = getCount();
		final int amountOfItems = Math.max(DEFAULT_CACHE_MAX_SIZE,
				mMaxCacheSize);
		final int maxOptimalAmountOfItems = amountOfItems * 3;
		// The window grows to 35% of the count when the count exceeds three times the larger of
		// 300 and the current window size. With 1000 rows and the default 300, 1000 > 900, so 350
		// rows are loaded; with 800 rows the window stays at 300.
		if (size > maxOptimalAmountOfItems) {
			mMaxCacheSize = (int) (size * 0.35);
		}
		fillCache(0, mMaxCacheSize);
	}

	@Override
	public void close() {
		Log.d(TAG, "close() " + this);
		mCache.clear();
		// we don't close query proxy
	}

	@Override
	public void copyStringToBuffer(int column, CharArrayBuffer buffer) {
		throw new UnsupportedOperationException(
				"copyStringToBuffer(), this method is not supported");
	}

	@Override
	public void deactivate() {
		/**
		 * This method declared as deprecated, so we will ignore it
		 */
	}

	@Override
	public byte[] getBlob(int column) {
		throw new UnsupportedOperationException(
				"getBlob(), this method is not supported");
	}

	@Override
	public int getColumnCount() {
		return mTranslator.getColumnCount();
	}

	@Override
	public int getColumnIndex(String columnName) {
		checkNotNull(columnName);
		return mTranslator.getColumnIndex(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		checkNotNull(columnName);
		return mTranslator.getColumnIndexOrThrow(columnName);
	}

	@Override
	public String getColumnName(int columnIndex) {
		checkArgument(0 <= columnIndex);
		return mTranslator.getColumnName(columnIndex);
	}

	@Override
	public String[] getColumnNames() {
		return mTranslator.getColumnNames();
	}

	@Override
	public int getCount() {
		// the count is queried once and kept until requery()
		if (INVALID_SIZE == mDbRowsNumber) {
			mDbRowsNumber = mQueryProxy.getCount().intValue();
		}
		Log.d(TAG, "getCount() :" + mDbRowsNumber);
		return mDbRowsNumber;
	}

	/**
	 * Like the other typed getters, this loads the current row, refilling the window if needed,
	 * and lets the translator read column columnIndex from that item; a negative index fails
	 * checkArgument.
	 */
	@Override
	public double getDouble(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getDouble(item, columnIndex);
	}

	@Override
	public Bundle getExtras() {
		return Bundle.EMPTY;
	}

	// Android 6 added setExtras to Cursor; this cursor keeps no extras.
	@Override
	public void setExtras(Bundle extras) {
	}

	@Override
	public float getFloat(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getFloat(item, columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getInt(item, columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getLong(item, columnIndex);
	}

	@Override
	public int getPosition() {
		return mCurrentPosition;
	}

	@Override
	public short getShort(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getShort(item, columnIndex);
	}

	@Override
	public String getString(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.getString(item, columnIndex);
	}

	@Override
	public int getType(int columnIndex) {
		checkArgument(0 <= columnIndex);
		return mTranslator.getType(columnIndex);
	}

	@Override
	public boolean getWantsAllOnMoveCalls() {
		return false;
	}

	@Override
	public boolean isAfterLast() {
		// Uses the stored count, so the first call may query the proxy.
		return mCurrentPosition >= getCount();
	}

	@Override
	public boolean isBeforeFirst() {
		return EMPTY_POSITION == mCurrentPosition;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

	@Override
	public boolean isFirst() {
		return mCurrentPosition == 0;
	}

	@Override
	public boolean isLast() {
		return getCount() - 1 == mCurrentPosition;
	}

	@Override
	public boolean isNull(int columnIndex) {
		checkArgument(0 <= columnIndex);
		final T item = getCurrentRow();
		return mTranslator.isNull(item, columnIndex);
	}

	@Override
	public boolean move(int offset) {
		final int pos = mCurrentPosition + offset;
		if (0 <= pos && pos < getCount()) {
			return moveToPosition(pos);
		}
		return false;
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(getCount() - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(mCurrentPosition + 1);
	}

	@Override
	public boolean moveToPosition(int position) {
		if (position < 0) {
			if (EMPTY_POSITION != mCurrentPosition) {
				mPreviousPosition = mCurrentPosition;
				mCurrentPosition = EMPTY_POSITION;
			}
			return false;
		}
		boolean result = false;
		if (position < getCount()) {
			setPosition(position);
			result = prepareCache(mCurrentPosition);
		}
		return result;
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(mCurrentPosition - 1);
	}

	@Override
	public synchronized void registerContentObserver(ContentObserver observer) {
		checkNotNull(observer);
		mNotifier.registerContentObserver(mUri, observer);
	}

	@Override
	public synchronized void registerDataSetObserver(DataSetObserver observer) {
		checkNotNull(observer);
		mNotifier.registerDataSetObserver(mUri, observer);
	}

	/**
	 * Drops the cached rows and row count so they are reloaded on next access
	 */
	@Override
	public boolean requery() {
		Log.d(TAG, "requery() uri: " + mUri);
		// Clearing the cache makes isInCacheWindow fail, so the next row access refills the
		// window; resetting the count makes the next getCount() query the proxy again.
		mCache.clear();
		mCacheSize = 0;
		mDbRowsNumber = INVALID_SIZE;
		mCacheBeginIndex = EMPTY_POSITION;
		return true;
	}

	@Override
	public Bundle respond(Bundle extras) {
		return Bundle.EMPTY;
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {

	}

	// Android 4.4 added getNotificationUri to Cursor; setNotificationUri above keeps no uri.
	@Override
	public Uri getNotificationUri() {
		return null;
	}

	@Override
	public synchronized void unregisterContentObserver(ContentObserver observer) {
		checkNotNull(observer);
		mNotifier.unregisterContentObserver(mUri, observer);
	}

	@Override
	public synchronized void unregisterDataSetObserver(DataSetObserver observer) {
		checkNotNull(observer);
		mNotifier.unregisterDataSetObserver(mUri, observer);
	}

	/**
	 * Any position below zero, including the unmoved EMPTY_POSITION, fails checkArgument with
	 * IllegalArgumentException.
	 */
	private void checkCursorPosition(int position)
			throws IllegalStateException, IllegalArgumentException {
		checkArgument(0 <= position);
		if (EMPTY_POSITION == position) {
			throw new IllegalStateException(
					"GenericCursor: there is no selected record");
		}
	}

	private void setPosition(final int position)
			throws IllegalArgumentException {
		checkArgument(0 <= position);
		// mPreviousPosition changes only when the position does, so moving to the current row
		// keeps the older previous position.
		if (position != mCurrentPosition) {
			mPreviousPosition = mCurrentPosition;
			mCurrentPosition = position;

		}
		Log.d(TAG, "setPosition() : " + mCurrentPosition);
	}

	/**
	 * Throws IllegalStateException when no rows can be loaded to cover the current position.
	 */
	private T getCurrentRow() {
		checkCursorPosition(mCurrentPosition);
		final T item = getRow(mCurrentPosition);
		if (null != item) {
			return item;
		}
		throw new IllegalStateException("no item in cache");
	}

	/**
	 * Maps the absolute position to a list index: with the window starting at 300, position 345
	 * reads mCache.get(45).
	 */
	private T getRow(final int position) {
		checkArgument(0 <= position);
		if (prepareCache(position))
			return mCache.get(position - mCacheBeginIndex);
		return null;
	}

	/**
	 * A position outside the current window triggers a refill of up to mMaxCacheSize rows that
	 * starts at that position.
	 */
	private boolean prepareCache(final int position) {
		if (isInCacheWindow(position)) {
			return true;
		}
		return fillCache(position, mMaxCacheSize);
	}

	/**
	 * Also false while no row is selected. Example: a window beginning at 300 with size 300 covers
	 * 300 to 599, so 600 is outside.
	 */
	private boolean isInCacheWindow(final int position) {
		return mCache != null && !mCache.isEmpty()
				&& EMPTY_POSITION != mCurrentPosition
				&& mCacheBeginIndex <= position
				&& position < (mCacheBeginIndex + mCacheSize);
	}

	/**
	 * Finds a starting id, then loads up to limit rows from it. With rows already cached, the
	 * proxy is first asked with the first cached row's id and a signed offset, and the id of the
	 * last row it returns becomes the start; with nothing cached, the window at position 0 is
	 * loaded first, and for index 0 the start id stays 0. The window
	 * moves to index only if the second query returns rows; otherwise the old bounds stay and
	 * false is returned.
	 */
	private boolean fillCache(final int index, final int limit) {
		Log.d(TAG, "fillCache()");
		Long queryId = 0l;
		// with nothing cached, load the window at the start so the start id can be found from it
		if (mCache.isEmpty() && 0 < index && !fillCache(0, limit)) {
			return false;
		}
		// The distance from the window start is pushed one step further from zero: with the window
		// at 0, index 300 gives 301 and index 0 gives -1.
		int offset = index - mCacheBeginIndex;
		if (offset > 0) {
			++offset;
		} else {
			offset--;
		}
		// find the id to start from, relative to the first cached row
		if (!mCache.isEmpty()) {
			final Long lastChatId = mCache.get(0).getId();
			BaseQueryProxy.Result<T> result = mQueryProxy.query(lastChatId,
					(long) offset);
			if (null != result.rows && 0 < result.rows.size()) {
				queryId = result.rows.get(result.rows.size() - 1).getId();
			}
		}
		// The old rows are cleared before the second query, and a null row list keeps this cleared
		// list, so a fill that returns nothing leaves the window empty.
		mCache.clear();
		BaseQueryProxy.Result<T> result = mQueryProxy.query(queryId, (long) limit);
		if (null != result.rows) {
			mCache = result.rows;
		}
		final boolean isNotEmpty = !mCache.isEmpty();
		if (isNotEmpty) {
			mCacheBeginIndex = index;
			mCacheSize = mCache.size();
			Log.d(TAG, "cache loaded, index : " + mCacheBeginIndex
					+ ", limit : " + mCacheSize);
		} else {
			Log.d(TAG, "cache is empty");
		}
		return isNotEmpty;
	}
}
