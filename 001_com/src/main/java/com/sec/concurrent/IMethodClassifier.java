/*
 * Maps a reflected method to the thread pool that should run it, or to null to leave the method
 * out.
 */
package com.sec.concurrent;

import java.lang.reflect.Method;

public interface IMethodClassifier {

	/**
	 * Classify method to find thread pool on which the method should be executed on 
	 * @param method Method to classify
	 * @return ThreadPool if method is classificable or null otherwise
	 */
	IThreadPool classify( Method method ) throws PoolChooseException;
	
}
