/*
 * Runs a submitted command; null commands are rejected.
 */
package com.sec.concurrent;

public interface IThreadPool {
	public void run( Runnable command ) throws NullPointerException;
}
