/*
 * Holds the callback and task building blocks that the store operations use. TaskRevokable runs a
 * Runnable only while it has not been revoked and records whether a run began. SimpleBusinessTask
 * and SimpleResourceTask expose that behaviour as one annotated step on the business or resource
 * thread. IAsyncTaskCallback is the result contract. SafeOperationOnSessionStatus forwards calls
 * to such a callback through a SafeReference.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.SafeReference;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.InvalidObjectException;
import java.util.concurrent.atomic.AtomicBoolean;

public class Task {
	
	public static final String TAG = Task.class.getSimpleName();
	
	
	public interface IRevokable {
		public boolean revoke(); // returns true if the task had already begun
	}
	
	
	public static class TaskRevokable implements Runnable, IRevokable {
		
		private AtomicBoolean mRevoked = new AtomicBoolean();
		private AtomicBoolean mBegun = new AtomicBoolean();
		
		private final Runnable mTask;
		
		
		public TaskRevokable(Runnable task) {
			Preconditions.checkNotNull(task);
			
			mTask = task;
		}

		@Override
		public void run() {
			
			// If revoke comes before run, mBegun is never set: revoke returns false and run does
			// nothing. While the task is not revoked, each call to run runs the wrapped task
			// again.
			synchronized (this) {
				if (mRevoked.get()) {
					return;
				}
				mBegun.set(true);
			}
			mTask.run();
		}

		@Override
		public synchronized boolean revoke() {
			
			// Revoking is one-way, because mRevoked is never cleared. Once it is set, every later
			// run call is skipped, whatever the return value.
			mRevoked.set(true);
			return mBegun.get();
		}
	}
	
	public static class SimpleBusinessTask extends TaskRevokable implements ICrossThreadTask {

		public SimpleBusinessTask(Runnable task) {
			super(task);
		}
		
		
		@InvokeIn(thread=ThreadType.BUSINESS)
		public void doTask() {
			run();
		}

		@Override
		public void onErrorInResourceThread(Exception exception) {
			// The log message is taken only from the exception. The task is not revoked, and
			// nobody is notified beyond the log.
			Log.e(TAG, exception.getMessage());
		}
		
	}
	
	
	public static class SimpleResourceTask extends TaskRevokable implements ICrossThreadTask {

		public SimpleResourceTask(Runnable task) {
			super(task);
		}
		
		
		@InvokeIn(thread=ThreadType.RESOURCE)
		public void doTask() {
			run();
		}

		@Override
		public void onErrorInResourceThread(Exception exception) {
			Log.e(TAG, exception.getMessage());
		}
		
	}
	
	
	public interface IAsyncTaskCallback<Entry, Output> {
		
		public static final String REASON_UNKNOWN = "unknown";
		
		public void onAccomplished(Output result);
		public void onFailed(Entry objectOfOperation, String reason);
		
	}
	
	
	/**
	 * Sits between StoreOperation and the caller's listener, so a listener that SafeReference
	 * cannot provide is skipped rather than causing a failure.
	 */
	public static class SafeOperationOnSessionStatus<Entry, Output> implements IAsyncTaskCallback<Entry, Output> {
		
		SafeReference<IAsyncTaskCallback<Entry, Output>> mHandle;
		
		
		public SafeOperationOnSessionStatus(IAsyncTaskCallback<Entry, Output> listener) {
			super();
			mHandle = new SafeReference<IAsyncTaskCallback<Entry, Output>>(listener);
		}
		
		
		@Override
		public void onAccomplished(Output result) {
			// An InvalidObjectException from get means the listener cannot be obtained. The result
			// is then dropped without any log entry.
			try {
				mHandle.get().onAccomplished(result);
			} catch (InvalidObjectException exception) {
			}
		}
		
		@Override
		public void onFailed(Entry objectOfOperation, String reason) {
			try {
				mHandle.get().onFailed(objectOfOperation, reason);
			} catch (InvalidObjectException e) {
			}
		}
	}
}
