/*
 * Wraps a single child node under one fixed name and passes size and data queries straight through
 * to it. Nothing can be inserted after construction.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

public class NamedCacheNode implements ICacheNode {
	
	private String mName;
	private ICacheNode mNode;

	public NamedCacheNode(String name, ICacheNode node) {
		mName = name;
		mNode = node;
	}

	@Override
	public ICacheNode getChildNode(String name) {
		// Only the exact wrapped name gives the child, and any other name, including null, gives
		// null; a null mName makes this throw NullPointerException.
		return (mName.equals(name)) ? mNode : null;
	}

	@Override
	public CursorData getNodeData() {
		return new CursorData(0);
	}

	@Override
	public CursorData getNestedData() {
		// Sized from the wrapped node's leaf count, so the wrapped node's storeData fills it
		// exactly.
		CursorData data = new CursorData(this.getSize());
		mNode.storeData(data);
		return data;
	}

	@Override
	public int getSize() {
		return mNode.getSize();
	}

	@Override
	public void storeData(CursorData builder) {
		mNode.storeData(builder);
	}

	@Override
	public void insertNode(String name, ICacheNode node) {
		// Its only child is fixed at construction, so any insert is treated as a parser error.
		throw new RuntimeException("AutoConfiguration parser is not working properly");
	}

}
