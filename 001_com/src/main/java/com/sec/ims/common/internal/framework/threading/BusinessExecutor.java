/*
 * Runs callers' work on a "business" or a "resource" thread pool: immediately, after a delay, or
 * repeatedly, logging every task under a sequential id. Plain Runnables are wrapped so their call,
 * return or throw is logged, then submitted to the pool, directly or when ITaskScheduler fires.
 * Cross-thread tasks go to MultiPoolReflectiveExecutor with a listener that logs each method call
 * and hands resource-thread exceptions to the business pool. Several tasks passed together form an
 * AsyncExecutionChain, and each task's listener feeds the chain's end callback.
 */
package com.sec.ims.common.internal.framework.threading;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Throwables.propagate;
import static com.google.common.base.Throwables.propagateIfPossible;
import static com.sec.ims.common.internal.framework.logging.CallStackLogger.getClassName;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.concurrent.AsyncExecutionChain;
import com.sec.concurrent.AsyncExecutionChain.Builder;
import com.sec.concurrent.AsyncExecutionChain.IChainElement;
import com.sec.concurrent.AsyncExecutionChain.IEndCallback;
import com.sec.concurrent.IThreadPool;
import com.sec.concurrent.MultiPoolReflectiveExecutor;
import com.sec.concurrent.MultiPoolReflectiveExecutor.IExecutionListener;
import com.sec.ims.common.internal.framework.logging.IMethodCallLogMessageBuilder;
import com.sec.ims.common.internal.framework.threading.ITaskScheduler.ICancelCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IRepeating;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@Singleton
public class BusinessExecutor
	implements IBusinessExecutor
{
	private static final String LOG_TAG = BusinessExecutor.class.getSimpleName();

	/**
	 * Resolved once so that wrapped Runnables are logged through the same method-call message
	 * builder as reflective tasks.
	 */
	private static final Method RUNNABLE_RUN_METHOD = getRunnableRunMethod();

	/**
	 * Given to listeners of scheduled cross-thread tasks, where no chain waits for the end signal.
	 */
	private static final IEndCallback EMPTY_CALLBACK = new IEndCallback()
	{
		@Override
		public void taskEnded()
			throws IllegalStateException
		{
			// nothing to do, scheduled tasks are not part of an execution chain
		}
	};

	/**
	 * One counter for all task kinds, so ids 0, 1, 2 and so on are unique across immediate,
	 * scheduled and chained tasks. It is atomic because callers may be on any thread.
	 */
	private final AtomicLong mTaskCounter = new AtomicLong(0);

	private final MultiPoolReflectiveExecutor mCrossThreadExecutor;
	private final IMethodCallLogMessageBuilder mCallMessageBuilder;
	private final IThreadPool mBusinessPool;
	private final IThreadPool mResourcePool;

	private final ITaskScheduler mTaskScheduler;

	@Inject
	public BusinessExecutor(
		IMethodCallLogMessageBuilder msgBuilder,
		MultiPoolReflectiveExecutor multiPoolExecutor,
		ITaskScheduler scheduler,
		@Named("business") IThreadPool businessThreadPool,
		@Named("resource") IThreadPool resourceThreadPool)
		throws NullPointerException
	{
		mCallMessageBuilder = checkNotNull(msgBuilder, "msgBuilder");
		mCrossThreadExecutor = checkNotNull(multiPoolExecutor, "multiPoolExecutor");
		mTaskScheduler = checkNotNull(scheduler, "scheduler");
		mBusinessPool = checkNotNull(businessThreadPool, "businessThreadPool");
		mResourcePool = checkNotNull(resourceThreadPool, "resourceThreadPool");
	}

	@Override
	public void executeInBusinessThread(Runnable command)
		throws NullPointerException
	{
		registerForExecution(mBusinessPool, checkNotNull(command, "command"));
	}

	@Override
	public void executeInResourceThread(Runnable command)
		throws NullPointerException
	{
		registerForExecution(mResourcePool, checkNotNull(command, "command"));
	}

	@Override
	public void execute(ICrossThreadTask... commands)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(commands, "commands");

		if (commands.length == 0)
			return;

		Log.d(LOG_TAG, "registering " + commands.length + " tasks");

		Builder<Void, ChainedCrossThreadTask> chainBuilder =
			AsyncExecutionChain.builder();

		// Used only to name the offending index in the NullPointerException message, e.g.
		// "commands[2]".
		int counter = 0;
		for (ICrossThreadTask task : commands)
		{
			// A null at index 2 throws here after tasks 0 and 1 already have ids and registered
			// log lines, but before build, so none of them runs.
			checkNotNull(task, "commands[" + counter++ + "]");

			final long taskId = mTaskCounter.getAndIncrement();

			// Elements keep array order, and each receives the chain's end callback when it is
			// run.
			chainBuilder.addElement(new ChainedCrossThreadTask(taskId, task));
			logTaskRegistered(taskId, task);
		}

		// The chain's Void input is null, and this method returns without waiting for the tasks.
		chainBuilder.build().run(null);
	}

	@Override
	public void execute(Iterable<ICrossThreadTask> commands)
		throws NullPointerException, IllegalArgumentException
	{
		// Copied into an array so the varargs overload does the null checks, id assignment and
		// chaining.
		List<ICrossThreadTask> list = Lists.newArrayList(
			checkNotNull(commands, "commands"));

		execute(list.toArray(new ICrossThreadTask[list.size()]));
	}

	@Override
	public IScheduled scheduleForBusinessThread(
		Runnable command, long delay, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkNotNull(unit, "unit");

		return scheduleForExecution(mBusinessPool, command, delay, unit);
	}

	@Override
	public IScheduled scheduleForResourceThread(
		Runnable command, long delay, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkNotNull(unit, "unit");

		return scheduleForExecution(mResourcePool, command, delay, unit);
	}

	@Override
	public IScheduled schedule(
		ICrossThreadTask command, long delay, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkNotNull(unit, "unit");

		final long taskId = mTaskCounter.getAndIncrement();
		// The id is taken before scheduling, so the cancel callback and the scheduled log line
		// share it. The task uses EMPTY_CALLBACK because no chain waits on it.
		Runnable task = crossThreadRunnable(
			command, createCrossThreadTaskListener(command, taskId, EMPTY_CALLBACK));

		IScheduled scheduled =
			mTaskScheduler.schedule(task, delay, unit, createCancelCallback(command, taskId));

		logTaskScheduled(taskId, command, delay, unit);

		return scheduled;
	}

	@Override
	public IRepeating scheduleRepeatingForBusinessThread(
		Runnable command, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(interval > 0, "interval must be positive");
		checkNotNull(unit, "unit");

		// Zero initial delay: only the interval separates runs.
		return sheduleRepeatingForExecution(mBusinessPool, command, 0, interval, unit);
	}

	@Override
	public IRepeating scheduleRepeatingForResourceThread(
		Runnable command, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(interval > 0, "interval must be positive");
		checkNotNull(unit, "unit");

		return sheduleRepeatingForExecution(mResourcePool, command, 0, interval, unit);
	}

	@Override
	public IRepeating scheduleRepeating(
		ICrossThreadTask command, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		return scheduleRepeating(command, 0, interval, unit);
	}

	@Override
	public IRepeating scheduleRepeatingForBusinessThread(
		Runnable command, long delay, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkArgument(interval > 0, "interval must be positive");
		checkNotNull(unit, "unit");

		return sheduleRepeatingForExecution(mBusinessPool, command, delay, interval, unit);
	}

	@Override
	public IRepeating scheduleRepeatingForResourceThread(
		Runnable command, long delay, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkArgument(interval > 0, "interval must be positive");
		checkNotNull(unit, "unit");

		return sheduleRepeatingForExecution(mResourcePool, command, delay, interval, unit);
	}

	@Override
	public IRepeating scheduleRepeating(
		ICrossThreadTask command, long delay, long interval, TimeUnit unit)
		throws NullPointerException, IllegalArgumentException
	{
		checkNotNull(command, "command");
		checkArgument(delay >= 0, "delay must be >=0");
		checkArgument(interval > 0, "interval must be positive");
		checkNotNull(unit, "unit");

		final long taskId = mTaskCounter.getAndIncrement();
		// One Runnable and one listener serve every repetition, so the listener's remembered
		// method is overwritten on each run.
		Runnable task = crossThreadRunnable(
			command, createCrossThreadTaskListener(command, taskId, EMPTY_CALLBACK));

		IRepeating scheduled = mTaskScheduler.repeat(
			task, delay, interval, unit, createCancelCallback(command, taskId));

		logTaskScheduledRepeating(taskId, command, delay, interval, unit);

		return scheduled;
	}

	private void registerForExecution(
		IThreadPool threadPool,
		Runnable command)
	{
		final long taskId = mTaskCounter.getAndIncrement();

		// The task is submitted before its registered line is written.
		threadPool.run(wrapRunnable(taskId, command));

		logTaskRegistered(taskId, command);
	}

	private IScheduled scheduleForExecution(
		IThreadPool threadPool,
		Runnable command,
		long delay, TimeUnit unit)
	{
		final long taskId = mTaskCounter.getAndIncrement();

		// The scheduler fires only the outer Runnable, which submits the logged wrapper, so the
		// command itself always runs on a thread of the chosen pool.
		Runnable task = threadPoolRunnable(threadPool, wrapRunnable(taskId, command));

		IScheduled scheduled = mTaskScheduler.schedule(
			task, delay, unit, createCancelCallback(command, taskId));

		logTaskScheduled(taskId, command, delay, unit);

		return scheduled;
	}

	private IRepeating sheduleRepeatingForExecution(
		IThreadPool threadPool,
		Runnable command,
		long delay, long interval, TimeUnit unit)
	{
		final long taskId = mTaskCounter.getAndIncrement();

		Runnable task = threadPoolRunnable(threadPool, wrapRunnable(taskId, command));

		IRepeating repeating = mTaskScheduler.repeat(
			task, delay, interval, unit, createCancelCallback(command, taskId));

		logTaskScheduledRepeating(taskId, command, delay, interval, unit);

		return repeating;
	}

	/**
	 * Logs a call line before running, then either a return line with a null value or a throw line
	 * with the exception, all tagged with the task id.
	 */
	private Runnable wrapRunnable(
		final long taskId,
		final Runnable command)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				Log.i(LOG_TAG, mCallMessageBuilder.buildCallMessage(
					getLogPredicate(taskId), command, RUNNABLE_RUN_METHOD));

				try
				{
					command.run();

					Log.i(LOG_TAG, mCallMessageBuilder.buildReturnMessage(
						getLogPredicate(taskId), command, RUNNABLE_RUN_METHOD, null));
				}
				catch (Throwable e)
				{
					Log.i(LOG_TAG, mCallMessageBuilder.buildThrowMessage(
						getLogPredicate(taskId), command, RUNNABLE_RUN_METHOD, e));

					// Guava's propagate rethrows RuntimeException and Error unchanged and wraps
					// anything else in a RuntimeException, so the failure still leaves run after
					// being logged.
					propagate(e);
				}
			}
		};
	}

	/**
	 * A link of an execution chain: running it only submits the task, and the chain's callback
	 * travels inside the listener until the task ends.
	 */
	private class ChainedCrossThreadTask
		implements IChainElement<Void>
	{
		// fields
		private final long mTaskId;
		private final ICrossThreadTask mTask;
		// end fields

		/**
		 * Task from cross threads task sub-chain which performs it's work by submitting
		 * job to {@link #mCrossThreadExecutor}.
		 * @param taskId unique task id assigned at registration
		 * @param task cross threads task to execute
		 */
		public ChainedCrossThreadTask(long taskId, ICrossThreadTask task)
		{
			mTaskId = taskId;
			mTask = task;
		}

		@Override
		public void run(Void arg, IEndCallback callback)
		{
			mCrossThreadExecutor.execute(
				mTask,
				BusinessExecutor.this.createCrossThreadTaskListener(mTask, mTaskId, callback));
		}
	}

	/**
	 * Return execution listener for a cross threads task.
	 * @param task instance of task
	 * @param taskId unique task id assigned on task registration
	 * @param callback callback notified when the task ends
	 * @return implementation of {@link MultiPoolReflectiveExecutor.IExecutionListener} which will perform
	 * logging of task execution and error handling
	 */
	private IExecutionListener createCrossThreadTaskListener(
		final ICrossThreadTask task, final long taskId, final IEndCallback callback)
	{
		return new IExecutionListener()
		{
			// Remembered in onPreExecute so that onPostExecute can name the method in its return
			// line. It stays null if no pre call came first.
			private Method mMethod = null;

			@Override
			public void onPreExecute(Method method, Object... args)
			{
				Log.i(LOG_TAG, mCallMessageBuilder.buildCallMessage(
					getLogPredicate(taskId), task, method, args));

				mMethod = method;
			}

			@Override
			public void onPostExecute(Object retVal)
			{
				Log.i(LOG_TAG, mCallMessageBuilder.buildReturnMessage(
					getLogPredicate(taskId), task, mMethod, retVal));
			}

			@Override
			@SuppressWarnings("checkstyle:unused")
			public void onExeption(IThreadPool pool, final Exception e)
			{
				// Rethrows unchecked exceptions unchanged, so only checked ones reach the
				// pool-based handling below.
				propagateIfPossible(e);

				// Pools are matched by identity with the injected instances.
				if (pool == mResourcePool)
					// if exception was thrown in resource thread, report it to caller in business thread
					mBusinessPool.run(new Runnable()
					{
						@Override
						public void run()
						{
							task.onErrorInResourceThread(e);
						}
					});
				else if (pool == mBusinessPool)
					// checked exceptions in business thread methods are rejected by the method classifier
					throw new RuntimeException(
						"BUG! checked exception throw from business thread! This should be prevented in method classifier", e);
				else
					throw new RuntimeException("BUG! error in unknown thread pool", e);

				// Reached only from the resource-pool branch, since the other two throw. The end
				// callback fires as soon as the error report is queued, not after
				// onErrorInResourceThread has run.
				callback.taskEnded();
			}

			@Override
			public void onTaskEnd()
			{
				// For a chained task this signals the chain. For a scheduled task it calls the
				// empty callback.
				callback.taskEnded();
			}
		};
	}

	/**
	 * Return runnable which will perform cross-threads task,
	 * using {@link #mCrossThreadExecutor}.
	 * @param task cross-threads task to complete
	 * @param listener instance of {@link MultiPoolReflectiveExecutor.IExecutionListener} which will handle any errors in task execution
	 * @return runnable which will perform cross threads task
	 */
	private Runnable crossThreadRunnable(
		final ICrossThreadTask task, final IExecutionListener listener)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				// The executor chooses the method and its pool and notifies the listener.
				mCrossThreadExecutor.execute(task, listener);
			}
		};
	}

	/**
	 * Return runnable which will submit provided runnable to given thread pool
	 * @param threadPool pool to submit the task to
	 * @param task task to submit
	 * @return runnable submitting the task
	 */
	private Runnable threadPoolRunnable(final IThreadPool threadPool, final Runnable task)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				threadPool.run(task);
			}
		};
	}

	/**
	 * Return callback which will take care printing logs
	 * @param command task the callback logs for
	 * @param taskId unique task id assigned on task registration
	 * @return cancel callback
	 */
	private ICancelCallback createCancelCallback(final Object command, final long taskId)
	{
		// The scheduler passes its own wrapped Runnable as cmd, so the log lines use the command
		// and id captured here.
		return new ICancelCallback()
		{
			@Override
			public void onCanceled(Runnable cmd)
			{
				logTaskCanceled(taskId, command);
			}

			@Override
			public void onCancelFailed(Runnable cmd)
			{
				logTaskCancelFailed(taskId, command);
			}
		};
	}

	private static void logTaskRegistered(final long taskId, final Object task)
	{
		Log.i(LOG_TAG, "registered " + getLogPredicate(taskId) + getClassName(task));
	}

	private static void logTaskScheduled(
		final long taskId,
		final Object task,
		final long time,
		final TimeUnit unit)
	{
		Log.i(LOG_TAG, "scheduled in " + time + " " + unit.name().toLowerCase() +
			getLogPredicate(taskId) + getClassName(task));
	}

	private void logTaskScheduledRepeating(
		final long taskId,
		final Object task,
		final long delay,
		final long interval,
		final TimeUnit unit)
	{
		Log.i(LOG_TAG, "scheduled every " + interval + " " + unit.name().toLowerCase() +
			", initial delay " + delay + getLogPredicate(taskId) + getClassName(task));
	}

	private static void logTaskCanceled(final long taskId, final Object task)
	{
		Log.i(LOG_TAG, "canceled " + getLogPredicate(taskId) + getClassName(task));
	}

	private static void logTaskCancelFailed(final long taskId, final Object task)
	{
		Log.i(LOG_TAG, "cancel of " + getLogPredicate(taskId) + getClassName(task)
			+ " : requested but task already running");
	}

	/**
	 * E.g. id 7 gives "Task#7 : ", so logTaskRegistered writes "registered Task#7 : " followed by
	 * the task's class name.
	 */
	private static String getLogPredicate(long taskId) {return "Task#" + taskId + " : ";}

	private static Method getRunnableRunMethod()
	{
		try
		{
			return Runnable.class.getMethod("run");
		}
		catch (NoSuchMethodException e)
		{
			// Runnable always declares run(), so this catch exists only to satisfy the checked
			// exception.
			throw new RuntimeException(e);
		}
	}
}
