package com.sec.ims.common.internal.utils.task;

/**
 * Defines different types of {@link ITaskQueue} in library context.
 * Each thread define list one of {@link ThreadType} on which is currently
 * executing.
 *
 */
public enum ThreadType {

	/**
	 * Business thread types are maintained by {@link IBusinessExecutor}
	 */
	BUSINESS,

	/**
	 * Resource thread types are maintained by {@link IBlockingExecutor}
	 */
	RESOURCE;
}
