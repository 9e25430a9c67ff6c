/*
 * Picks exactly one callback for a chat's session container, based on how many sessions it holds
 * and whether it is a group chat.
 */
package com.sec.ims.common.internal.modules.im.sessions;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallbackDispatcher;

import java.util.List;

@Singleton
public class SessionProvidingCallbackDispatcher implements ISessionProvidingCallbackDispatcher {

	@Override
	public void dispatch(ISessionContainer container, ISessionProvidingCallback callback) {

		checkNotNull(container, "container is NULL");
		checkNotNull(callback, "callback is NULL");

		IActiveSession sfSession = container.getSF();
		IActiveSession session = container.get();
		List<IActiveSession> resultList = container.getAll();

		// With one session, the SF session wins when the container reports one. With several, a
		// group chat passes the whole container, cast to IGCSessionContainer, while other chats
		// report container.get(); an empty container also falls to those last two branches.
		if (resultList.size() == 1) {

			if (sfSession != null) {

				callback.onSfSessionFound(sfSession);
			} else {

				callback.onSessionFound(session);
			}
		} else if (container.isGroupChat()) {

			callback.onMultipleGcSessionsFound((IGCSessionContainer) container);
		} else {

			callback.onSessionFound(session);
		}
	}

}
