/*
 * Creates VshSession objects for a contact URI, keyed by a SessionId whose two type parameters are
 * both RcsVsh.VshAssocHandle.
 */
package com.sec.ims.android.sisostackadapter.apps.vsh;

import com.samsung.rcs.enablers.RcsVsh;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.common.external.engine.vsh.IVshRecordedVideo;

import java.net.URI;

/**
 * Factory for VshSession objects.
 */
public interface IVshSessionFactory {

    VshSession createSession(SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle> sessionId, URI contact);

    /**
     * This overload also attaches an IVshRecordedVideo to the session. The two-argument form does
     * not take one.
     */
    VshSession createSession(SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle> sessionId, URI contact, IVshRecordedVideo recordedVideo);
}
