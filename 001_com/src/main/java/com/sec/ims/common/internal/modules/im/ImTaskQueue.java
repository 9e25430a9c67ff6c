/*
 * Supplies IM with one injectable, shared instance of the common TaskQueue, handing the injected
 * business executor unchanged to its constructor.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.framework.utilimpl.TaskQueue;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

/**
 * Injectable singleton task queue for IM, based on the common TaskQueue.
 */
@Singleton
public class ImTaskQueue extends TaskQueue implements ITaskQueue
{
	@Inject
	public ImTaskQueue(final IBusinessExecutor executor) throws NullPointerException
	{
		super(executor);
	}
}
