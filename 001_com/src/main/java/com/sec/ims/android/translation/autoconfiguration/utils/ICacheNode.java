/*
 * Contract for the cache tree nodes, covering child lookup and insertion, a node's own data, data
 * flattened from the whole sub-tree, and a leaf count used to size that data.
 */
package com.sec.ims.android.translation.autoconfiguration.utils;

public interface ICacheNode {
	/*
	 * Adds node as child with specified name
	 */
	void insertNode(String name, ICacheNode node);
	/*
	 * Returns child with specified name
	 */
	ICacheNode getChildNode(String name);
	/*
	 * Returns information from this node.
	 */
	CursorData getNodeData();
	/*
	 * Returns information from whole sub-tree of this node.
	 */
	CursorData getNestedData();
	/*
	 * Returns number of settings
	 */
	int getSize();
	/*
	 * Add parameters to given CursorData
	 */
	void storeData(CursorData builder);
}
