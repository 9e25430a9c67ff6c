/*
 * Holds auto-configuration values as a tree of cache nodes under one root branch, which
 * AutoConfParser fills through getBranch and readers query through getCursorData.
 */
package com.sec.ims.android.translation.autoconfiguration.business;

import com.google.inject.Singleton;
import com.sec.ims.android.translation.autoconfiguration.IAutoConfigurationCache;
import com.sec.ims.android.translation.autoconfiguration.utils.CacheBranch;
import com.sec.ims.android.translation.autoconfiguration.utils.CursorData;
import com.sec.ims.android.translation.autoconfiguration.utils.ICacheNode;
import com.sec.ims.android.translation.autoconfiguration.utils.NamedCacheNode;

@Singleton
public class AutoConfCache implements IAutoConfigurationCache {
	
	//Application0 (e.g. IMS)
	public CacheBranch app0;
	
	//Application1 (e.g. RCSE)
	public CacheBranch app1;
	
	//Structure: root/application/<appId>/({param}|<configParam>/{param})
	//Eg. root/application/0/name = IMS
	public CacheBranch root = new CacheBranch();
	
	private NamedCacheNode mRoot = new NamedCacheNode("root", root);
	
	/**
	 * Token 0 is skipped because it names the root itself, so {"root","application","0"} walks two
	 * levels: application, then 0.
	 */
	public CacheBranch getBranch(String[] path) {
		CacheBranch node = root;
		
		for(int i=1;i<path.length;++i) {
			node = node.getBranch(path[i]);
		}
		
		return node;
	}

	@Override
	public CursorData getCursorData(String strPath) {
		
		String[] tokens = strPath.split("/");
		
		ICacheNode curNode = mRoot;
		
		// Every token but the last must resolve to an existing child, or an empty CursorData(0) is
		// returned. A final "*" reads all nested data instead of one child.
		for(int p=0;p<tokens.length-1;++p) {
			curNode = curNode.getChildNode(tokens[p]);
			if(curNode == null) return new CursorData(0);
		}
		
		if(tokens[tokens.length-1].equals("*")) {
			return curNode.getNestedData();
		} else {
			curNode = curNode.getChildNode(tokens[tokens.length-1]);
			return curNode != null ? curNode.getNodeData() : new CursorData(0);
		}
	}
}
