/*
 * Starts a capabilities lookup for one URI and answers with CapabilitiesInfo through the callback.
 * The annotations mark the business thread as the one where instances are created and the method
 * is invoked.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IGetCapsRequestManager2 {

    void getCapsBusinessCall(URI uri, ICapabilityDiscovery.IGetCapabilitiesInfoCallback callback);

}
