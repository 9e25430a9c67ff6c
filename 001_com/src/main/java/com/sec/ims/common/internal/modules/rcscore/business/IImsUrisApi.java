/*
 * Extends IRcsCore.IImsUris with init/deinit and a setter that injects the network URI generation
 * strategy.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.business.rcscore.IRcsCore;

public interface IImsUrisApi extends IRcsCore.IImsUris {

    void init();

    void setNetworkUriStrategy(IGenerateNetworkUriStrategy networkUriStrategy);

    void deinit();
}
