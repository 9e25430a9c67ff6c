/*
 * Runs queued IM tasks one at a time through the business executor. High-priority tasks are always
 * taken before normal ones, and each list is served first in, first out. When a task is handed to
 * the executor, the shared NotifyTask is passed along as its follow-up; its notifyCompleted clears
 * the busy flag and pulls the next task. Nothing starts until startProcessing. stopProcessing only
 * stops new tasks from being taken, and removeAll drops only tasks still waiting.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.LinkedList;
import java.util.List;

@Singleton
public class ImTaskPriorityQueue implements IImTaskPriorityQueue
{
	private List<ICrossThreadTask> mNormalPriorityTaskQueue = new LinkedList<>();
	private List<ICrossThreadTask> mHighPriorityTaskQueue = new LinkedList<>();
	/**
	 * Gate set by startProcessing and stopProcessing; while false, tasks accumulate but none is
	 * started.
	 */
	private boolean mIsProcessing = false;
	/**
	 * True from the moment a task is handed to the executor until notifyCompleted runs; this is
	 * what keeps execution to one task at a time.
	 */
	private boolean mIsExecutingTask = false;
	private NotifyTask mNextTaskCallback = new NotifyTask();
	private IBusinessExecutor mExecutor;

	@Inject
	public ImTaskPriorityQueue(final IBusinessExecutor executor) throws NullPointerException
	{
		mExecutor = Preconditions.checkNotNull(executor);
	}

	@Override
	public void add(final ICrossThreadTask task) throws NullPointerException
	{
		Preconditions.checkNotNull(task);

		// LinkedList.add always returns true, so every enqueue tries to start a task at once.
		if (mNormalPriorityTaskQueue.add(task))
		{
			executeNext();
		}
	}

	@Override
	public void addWithHighPriority(final ICrossThreadTask task) throws NullPointerException
	{
		Preconditions.checkNotNull(task);

		if (mHighPriorityTaskQueue.add(task))
		{
			executeNext();
		}
	}

	@Override
	public void startProcessing()
	{
		mIsProcessing = true;
		executeNext();
	}

	@Override
	public void stopProcessing()
	{
		mIsProcessing = false;
	}

	@Override
	public boolean isProcessing()
	{
		return mIsProcessing;
	}

	@Override
	public boolean isExecutingTask()
	{
		return mIsExecutingTask;
	}

	@Override
	public int getQueueSize()
	{
		return mHighPriorityTaskQueue.size() + mNormalPriorityTaskQueue.size();
	}

	@Override
	public void removeAll()
	{
		mHighPriorityTaskQueue.clear();
		mNormalPriorityTaskQueue.clear();
	}

	private void executeNext()
	{
		// Returns without starting anything while processing is off or a task is still running.
		if (mIsProcessing && !mIsExecutingTask)
		{
			ICrossThreadTask task = null;
			if (mHighPriorityTaskQueue.size() > 0)
			{
				task = mHighPriorityTaskQueue.remove(0);
			}
			else if (mNormalPriorityTaskQueue.size() > 0)
			{
				task = mNormalPriorityTaskQueue.remove(0);
			}
			if (task != null)
			{
				// The flag is set before execute so that a nested executeNext cannot start a
				// second task.
				mIsExecutingTask = true;
				mExecutor.execute(task, mNextTaskCallback);
			}
		}
	}

	private class NotifyTask implements ICrossThreadTask
	{
		@Override
		public void onErrorInResourceThread(Exception ex)
		{
			// A failure in the completion callback is rethrown as an Error.
			throw new Error(ex);
		}

		@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
		public void notifyCompleted()
		{
			// The flag must be cleared first, or executeNext would see a running task and never
			// pull the next one.
			mIsExecutingTask = false;
			executeNext();
		}
	}
}
