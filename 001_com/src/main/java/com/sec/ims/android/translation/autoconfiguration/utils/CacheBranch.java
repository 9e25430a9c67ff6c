/*
 * Inner node of the configuration cache tree that holds named children in a map and flattens every
 * leaf below it into one CursorData. Because the map is a HashMap, the order of the flattened rows
 * is not fixed.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

import java.util.HashMap;
import java.util.Map;

public class CacheBranch implements ICacheNode {
	
	private Map<String, ICacheNode> mChildNodes;
	
	public CacheBranch() {
		mChildNodes = new HashMap<>();
	}

	/**
	 * A child inserted under an existing name replaces the old one.
	 */
	@Override
	public void insertNode(String name, ICacheNode node) {
		mChildNodes.put(name, node);
	}

	@Override
	public ICacheNode getChildNode(String name) {
		return mChildNodes.get(name);
	}

	@Override
	public CursorData getNodeData() {
		// A branch holds no value of its own, so its own data is empty.
		return new CursorData(0);
	}
	
	@Override
	public CursorData getNestedData() {
		// The capacity is the leaf count below this node, which is exactly what storeData fills,
		// so getColumns and getValues pass their checks.
		CursorData data = new CursorData(getSize());
		storeData(data);
		return data;
	}
	
	@Override
	public int getSize() {
		int count = 0;
		for (ICacheNode provider : mChildNodes.values()) {
			count += provider.getSize();
		}
		return count;
	}

	@Override
	public void storeData(CursorData builder) {
		for (ICacheNode provider : mChildNodes.values()) {
			provider.storeData(builder);
		}
	}
	
	/**
	 * Makes the named child branch if it is missing, so a path can be built one level at a time; a
	 * child of any other node type makes the cast throw ClassCastException.
	 */
	public CacheBranch getBranch(String name) {
		CacheBranch branch  = (CacheBranch) mChildNodes.get(name);
		if(branch == null) {
			branch = new CacheBranch();
			mChildNodes.put(name, branch);
		}
		return branch;
	}
}
