/*
 * Holds the stack of open path segments and renders them, followed by a leaf name, as a
 * slash-separated key.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.utils.parser;

import java.util.Iterator;
import java.util.Stack;

public class ParameterPath {
	
	private Stack<String> mConfigParameterPathStack;
	
	public ParameterPath(){
		mConfigParameterPathStack = new Stack<String>();
	}
	
	public void pushPath(String pathPiece){
		mConfigParameterPathStack.push(pathPiece);
	}
	
	public String popPath(){
		return mConfigParameterPathStack.pop();
	}
	
	public String getPath(String name){
		StringBuffer buff = new StringBuffer();

		// The stack iterates from bottom to top, so after pushing a and then b, getPath(c) returns
		// /a/b/c. An empty stack gives /c.
		for(Iterator<String> iter = mConfigParameterPathStack.iterator(); iter.hasNext();){
			buff.append("/");
			buff.append(iter.next());
		}
		buff.append("/");
		buff.append(name);
		
		return buff.toString();
	}
}
