/*
 * Creates tasks that report back through Task.IAsyncTaskCallback. They insert or delete one
 * business session, load contact details for a URI, and delete sessions by a collection of ids.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.DeleteSessionsById;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.DeleteSession;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.InsertSession;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.LoadContactDetails;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;

import java.net.URI;
import java.util.Collection;

public interface ITaskFactory<BusinessSession extends ISession<StoreSession, EngineSession>, StoreSession, EngineSession> {

	/**
	 * Both single-session tasks share one callback shape, typed by the store session and the
	 * business session.
	 */
	DeleteSession<BusinessSession, StoreSession, EngineSession> createTaskDeleteSession(BusinessSession session, Task.IAsyncTaskCallback<StoreSession, BusinessSession> callback);
	InsertSession<BusinessSession, StoreSession, EngineSession> createTaskInsertSession(BusinessSession session, Task.IAsyncTaskCallback<StoreSession, BusinessSession> callback);

	/**
	 * The callback is typed with the contact URI and a Boolean.
	 */
	LoadContactDetails createTaskGetContactDetails(URI contactUri, Task.IAsyncTaskCallback<URI, Boolean> callback);

	/**
	 * The callback is typed with the collection of ids and a collection of IFtSession.
	 */
	DeleteSessionsById createTaskDeleteSessionsById(Collection<Long> sessionIds, Task.IAsyncTaskCallback<Collection<Long>, Collection<? extends IFtSession>> callback);
}
