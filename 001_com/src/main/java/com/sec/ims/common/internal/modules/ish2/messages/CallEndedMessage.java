/*
 * Carries the remote URI of a call that has ended, with the URI supplied at creation through
 * assisted injection.
 */
package com.sec.ims.common.internal.modules.ish2.messages;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.messages.IIshCallEndedMessage;

import java.net.URI;

public class CallEndedMessage implements IIshCallEndedMessage {
    private final URI mRemoteEnd;

    @Inject
    public CallEndedMessage(@Assisted URI remoteEnd) {
        // A null URI fails here with NullPointerException, so getRemoteUri never returns null.
        mRemoteEnd = Preconditions.checkNotNull(remoteEnd);
    }

    @Override
    public URI getRemoteUri() {
        return mRemoteEnd;
    }
}
