/*
 * Rejects an incoming engine session with the USER reason, as a two-step ISimpleTask. execute
 * sends the reject on the BUSINESS thread, and notifyCompleted then reports success to the task
 * callback. The reject result is only logged, so success is reported whatever the engine answers,
 * and onErrorInResourceThread ignores every exception.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshRejectReason;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UndoIncomingInvitationTask implements ISimpleTask {

	
	public static final String LOG_TAG =  UndoIncomingInvitationTask.class.getSimpleName();
	
	private final IIshIncomingSession mSessionHandle;
	private final ISimpleTaskCallback mTaskCallback;
	
	@Inject
	public UndoIncomingInvitationTask(
			@Assisted ISimpleTaskCallback taskCallback,
			@Assisted IIshIncomingSession engineSession)
	{
		// Both arguments are required; a null one throws NullPointerException while the task is
		// built.
		mTaskCallback = Preconditions.checkNotNull(taskCallback);
		mSessionHandle = Preconditions.checkNotNull(engineSession);
	}

	@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
	@Override
	public void execute() {
		// Neither branch touches mTaskCallback or any state, so a failed reject leaves no trace
		// beyond the debug log.
		mSessionHandle.reject(IshRejectReason.USER, new IIshSuccessCallback() {
	    	
	    	@Override
	    	public void onSuccess() {
	    		Log.d(LOG_TAG, "IIshSuccessCallback::onSuccess Enter");
	    	}
	    	
	    	@Override
	    	public void onFailure(IshErrorReason reason) {
	    		Log.d(LOG_TAG, "IIshSuccessCallback::onFailure Enter");
	    	}
	    });
	}

	@InvokeIn(order = 2, thread = ThreadType.BUSINESS)
	@Override
	public void notifyCompleted() {
		mTaskCallback.onSuccess();
	}

	@Override
	public void onErrorInResourceThread(Exception e) {

	}


}
