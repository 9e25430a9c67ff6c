/*
 * Fixed-size pair of parallel arrays that collects name/value rows for a cursor, filled in order
 * by add.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

import static com.google.common.base.Preconditions.checkState;

public class CursorData {
	private String[] mNames;
	private Object[] mValues;
	private int mIndex;
	
	public CursorData(int itemCount) {
		mNames = new String[itemCount];
		mValues = new Object[itemCount];
		mIndex = 0;
	}
	
	/**
	 * Writing past the capacity set in the constructor throws ArrayIndexOutOfBoundsException.
	 */
	public void add(String name, Object value) {
		mNames[mIndex] = name;
		mValues[mIndex] = value;
		mIndex++;
	}
	
	public String[] getColumns() {
		// Throws IllegalStateException unless every slot was filled, for example 2 adds into a
		// CursorData(3).
		checkState(mNames.length == mIndex);
		// Returns the internal array itself.
		return mNames;
	}
	
	public Object[] getValues() {
		checkState(mValues.length == mIndex);
		return mValues;
	}
}
