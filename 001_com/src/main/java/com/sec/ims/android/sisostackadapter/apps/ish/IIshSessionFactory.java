package com.sec.ims.android.sisostackadapter.apps.ish;

import com.samsung.rcs.enablers.RcsIsh;
import com.sec.ims.android.sisostackadapter.util.SessionId;

import java.net.URI;

/**
 * IIshSessionFactory defines a method to create an IshSession.
 */
public interface IIshSessionFactory {
    /**
     * Create an IshSession.
     *
     * @param sessionId The session identifier.
     * @param sessionUri The session URI.
     * @param fileTransfer The file transfer.
     * @return The created session.
     */
    IshSession createSession(final SessionId<RcsIsh.IshAssocHandle, RcsIsh.IshAssocHandle> sessionId,
            final URI sessionUri, final IshFileTransfer fileTransfer);
}
