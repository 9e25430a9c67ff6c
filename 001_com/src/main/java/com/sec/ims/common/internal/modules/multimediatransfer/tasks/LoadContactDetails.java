/*
 * Asks the enhanced address book whether a contact is blocked and relays the answer to a callback.
 * The constructor checks its inputs and builds a Runnable that calls isBlocked. perform is marked
 * to run on the business thread and just runs that Runnable. The blocked flag goes to
 * listener.onAccomplished; a failure goes to listener.onFailed with the contact and the failure
 * message.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class LoadContactDetails implements ICrossThreadTask {
	
	public static final String LOG_TAG = LoadContactDetails.class.getSimpleName();
	
	private final Runnable mTask;
	
	@Inject
	public LoadContactDetails(final IEnhancedAddressBook eab, ISync.IFactory syncBuilder, @Assisted final URI contact, @Assisted final Task.IAsyncTaskCallback<URI, Boolean> listener) {
		super();
		
		// The checks run at construction, so a null listener, eab or contact fails when the task
		// is built rather than when perform runs.
		Preconditions.checkNotNull(listener);
		Preconditions.checkNotNull(eab);
		Preconditions.checkNotNull(contact);
		
		mTask = new Runnable() {
			@Override
			public void run() {
				eab.isBlocked(contact, new IEnhancedAddressBook.IIsBlockedCallback() {
					
					@Override
					public void onSuccess(boolean isBlocked) {
						Log.i(LOG_TAG, String.format("got contact details for %s : is blocked? %b", contact, isBlocked));
						listener.onAccomplished(isBlocked);
					}
					
					@Override
					public void onFailure(Throwable reason) {
						Log.e(LOG_TAG, "onFailure() because " + reason);
						// getMessage returns null for a Throwable built without a message, so the
						// listener can receive a null reason.
						listener.onFailed(contact, reason.getMessage());
					}
				});
			}
		};
	}
	
	@InvokeIn(order=1, thread=ThreadType.BUSINESS)
	public void perform() {
		mTask.run();
	}
	
	@Override
	public void onErrorInResourceThread(Exception exception) {
	}
	
}
