/*
 * Leaf of the cache tree that holds one setting as a path/value pair and adds it as a single row.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

public class ValueCacheNode implements ICacheNode {
	
	private String mPath;
	private Object mValue;
	
	public ValueCacheNode(String path, Object value) {
		mPath = path;
		// A null value throws NullPointerException here.
		Class<?> type = value.getClass();
		//Preserving only serializable types
		if(type.equals(String.class) || type.equals(Integer.class) || type.equals(Long.class)){
			mValue = value;
		} else {
			mValue = value.toString();
		}
	}

	@Override
	public ICacheNode getChildNode(String name) {
		return null;
	}

	@Override
	public CursorData getNodeData() {
		CursorData logs = new CursorData(1);
		logs.add(mPath, mValue);
		return logs;
	}

	@Override
	public CursorData getNestedData() {
		// A leaf has no sub-tree, so its nested data is empty, while getNodeData holds its own
		// row.
		return new CursorData(0);
	}

	@Override
	public int getSize() {
		// Each leaf counts as exactly one row, which is how parent nodes size their CursorData.
		return 1;
	}

	@Override
	public void storeData(CursorData builder) {
		builder.add(mPath, mValue);
	}

	@Override
	public void insertNode(String name, ICacheNode node) {
		// Leaves cannot have children, so an insert here is treated as a parser error.
		throw new RuntimeException("AutoConfiguration parser is not working properly");
	}

}
