package com.sec.ims.common.internal.modules.caps.business.apistrategies;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;

/** An interface of strategies required to perform actions upon business calls. */
public interface IBusinessApiStrategy extends ICapabilityDiscovery, ICapabilityDiscovery.IPolling {
}
