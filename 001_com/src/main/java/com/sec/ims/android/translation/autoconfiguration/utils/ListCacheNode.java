/*
 * Cache tree node whose children are kept in insertion order and looked up by their index written
 * in decimal. Its size and data come only from its children.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

import java.util.ArrayList;

public class ListCacheNode implements ICacheNode {
	/**
	 * Names passed to insertNode are dropped; a child's address is its position in this list.
	 */
	private ArrayList<ICacheNode> mChildNodes;
	
	public ListCacheNode(int size) {
		// The size is only the initial capacity of the list and does not limit how many children
		// can be added.
		mChildNodes = new ArrayList<>(size);
	}

	@Override
	public ICacheNode getChildNode(String name) {
		int index = -1;
		ICacheNode node = null;
		try {
			// The name "0" gives the first inserted child; any name that does not parse, or an
			// index that is negative or too large, throws and ends with null.
			index = Integer.parseInt(name);
			node = mChildNodes.get(index);
		} catch (Exception ex){
			// Non-numeric or out-of-range names yield no child
		}
		return node;
	}

	@Override
	public CursorData getNodeData() {
		return new CursorData(0);
	}

	@Override
	public CursorData getNestedData() {
		CursorData data = new CursorData(getSize());
		storeData(data);
		return data;
	}

	@Override
	public int getSize() {
		int count = 0;
		for (ICacheNode provider : mChildNodes) {
			count += provider.getSize();
		}
		return count;
	}

	@Override
	public void storeData(CursorData builder) {
		for (ICacheNode provider : mChildNodes) {
			provider.storeData(builder);
		}
	}

	@Override
	public void insertNode(String name, ICacheNode node) {
		// Always appends, so inserting twice with the same name gives two children at different
		// indexes.
		mChildNodes.add(node);
	}

}
