/*
 * Single-step variant: one final wrapper, which @InvokeIn declares as the first step on the
 * business thread, logs and then calls the subclass's execute hook.
 */
package com.sec.ims.common.internal.modules.im.tasks;

import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public abstract class ImSimpleTask extends ImTask {
	
	@Override
	public void onErrorInResourceThread(Exception e) {
		Log.d(TAG, "onErrorInResourceThread(), exception : " + e.getMessage());
	}

	@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
	public final void executeInBusinessThread() {
		Log.d(TAG, "execute()");
		execute();
	}

	protected abstract void execute();
}
