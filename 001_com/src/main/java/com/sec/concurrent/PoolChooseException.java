/*
 * Unchecked exception declared by IMethodClassifier.classify; it propagates out of
 * MultiPoolReflectiveExecutor.execute.
 */
package com.sec.concurrent;

public class PoolChooseException extends RuntimeException {

	public PoolChooseException( String message ) {
		super( message );
	}
	
}
