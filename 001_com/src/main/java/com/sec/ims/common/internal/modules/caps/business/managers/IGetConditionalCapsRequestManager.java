/*
 * Starts a capabilities lookup for one URI, taking an IUpdateChecker along with it and answering
 * through the callback. Creation and calls are marked for the business thread.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.internal.modules.caps.utils.IUpdateChecker;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IGetConditionalCapsRequestManager {

    /**
     * NullPointerException is declared, so callers must be ready for it when an argument is
     * rejected.
     */
    void getCapsBusinessCall(URI uri, IUpdateChecker checker,
            ICapabilityDiscovery.IGetCapabilitiesInfoCallback callback) throws NullPointerException;

}
