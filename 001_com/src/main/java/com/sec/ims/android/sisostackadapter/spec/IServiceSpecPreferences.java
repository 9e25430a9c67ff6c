/*
 * Works out which network service types each core service should use. The inputs are per-bearer
 * network info, per-bearer IP address types and the set of requested services. The result is an
 * IServiceToSpecLinkage, and updateServicePrerences asks for the preferences to be refreshed.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;
import java.util.Set;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface IServiceSpecPreferences {
	interface IServiceToSpecLinkage {		
		/**
		 * The result is a set, so one core service can map to several bearer types, or to none.
		 */
		Set<XANNwkSvcType> getNetworkServiceTypes(CoreService coreService);
		
		/**
		 * Redeclaring equals marks value comparison of two linkages as part of the contract.
		 */
		@Override
		boolean equals(Object obj);
	}
    /**
     * Get service preferences.
     *  
     * @param networkInfos Network infos.
     * @param ipAddrTypes  Address types.
     * @param services     Services.
     * @return Service preferences.
     */
    IServiceToSpecLinkage getServicePreferences(
    		Map<XANNwkSvcType, XANNetworkInfoType> networkInfos,
    		Map<XANNwkSvcType, Set<XanImsIPAddrType>> ipAddrTypes,
    		Set<CoreService> services);
    
    /**
     * Update service preferences.
     */
    void updateServicePrerences();
}
