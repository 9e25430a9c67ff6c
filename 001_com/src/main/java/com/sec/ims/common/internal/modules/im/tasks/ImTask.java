/*
 * Common base for IM tasks, giving each a log tag named after its runtime class.
 */
package com.sec.ims.common.internal.modules.im.tasks;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

public abstract class ImTask implements ICrossThreadTask{
	protected String TAG = this.getClass().getSimpleName();
}
