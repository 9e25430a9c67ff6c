/*
 * Adapts an Executor to IThreadPool, rejecting a null executor and null commands before handing
 * work to it.
 */
package com.sec.concurrent;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;

public class ExecutorThreadPoolAdapter implements IThreadPool {

	private final Executor mExecutor;

	public ExecutorThreadPoolAdapter( Executor executor ){
		mExecutor = Preconditions.checkNotNull( executor, "executor" );
	}

	@Override
	public void run( Runnable command ) throws NullPointerException {
		mExecutor.execute( Preconditions.checkNotNull( command, "command" ) );
	}

}
