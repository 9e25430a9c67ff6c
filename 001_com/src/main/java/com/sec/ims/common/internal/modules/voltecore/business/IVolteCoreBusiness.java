package com.sec.ims.common.internal.modules.voltecore.business;

import com.sec.ims.common.external.business.voltecore.IVolteCore;

/**
 * IVolteCoreBusiness is the business interface of VolteCore Business module. It
 * is intended for modules which make use of this business and can be
 * guarantied to be executed in framework's business thread. This means
 * dependent implementation can be written with the assumption of thread free of
 * cost, i.e. without need of synchronization.
 * 
 * The thread-free-of-cost can only be ensured by the construction of threading
 * concept of the overall framework.
 */
public interface IVolteCoreBusiness extends IVolteCore {
    /**
     * Initialization method, which is the start point of the business.
     */
    void init();
}
