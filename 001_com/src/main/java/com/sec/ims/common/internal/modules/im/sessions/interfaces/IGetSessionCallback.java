/*
 * Lookup callback that receives either a session with its contribution ids or an IImError
 * describing the failure.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;

import java.net.URI;
import java.util.Map;

public interface IGetSessionCallback {

    /**
     * contributionIdByUri maps each URI to a contribution id, which is itself held as a URI.
     */
    void onSuccess(ISession session, Map<URI, URI> contributionIdByUri);

    void onError(IImError error);
}
