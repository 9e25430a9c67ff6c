/*
 * Implements the session-messages listener so that every callback throws
 * UnsupportedOperationException without reading its message; any session event delivered to an
 * instance fails at once in the dispatching code.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;

public final class PanicListener implements IVsh.ISessionMessagesListener {
    @Override
    public void onSessionEstablished(IVshSessionEstablishedMessage message) {
        // All four callbacks behave the same way: the unchecked exception propagates to whoever
        // delivered the message, and no state is touched.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRemoteMediaChanged(IVshRemoteMediaChangedMessage message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSessionTerminated(IVshSessionTerminatedMessage message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSyncCallResult(IVshSyncCallResultMessage message) {
        throw new UnsupportedOperationException();
    }
}
