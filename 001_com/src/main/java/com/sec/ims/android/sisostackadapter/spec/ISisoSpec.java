/*
 * Models one SPEC, identified by an int ID and a single bearer type. Core services are attached to
 * it, and a possibly different set of them is registered on it. Input arrives from two sides.
 * Network-side calls report availability, addresses and the bearer lifecycle, with each bearer
 * event keyed by a long bearer ID. Stack-side status updates drive registration. Because it
 * extends IRegistrationStateSupplier, each SPEC also reports MODIFYING or READY and notifies
 * listeners when that changes.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.samsung.rcs.enablers.SlickStatusNotification.XanImsSystemStatusIndType;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Annotated as invokable in the BUSINESS thread, so the network and stack notifications below are
 * meant to reach a SPEC on that thread. getAttachedServices and getRegisteredServices return
 * separate sets, and a service that is attached but not registered appears only in the first.
 */
@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISisoSpec extends IRegistrationStateSupplier {
	
	/**
	 * Get spec id associated with SPEC
	 * 
	 * @return Id associated with this SPEC
	 */
	int getSpecId();
	
	/**
	 * Get bearer type associated with this spec
	 * 
	 * @return Bearer type
	 */
	XANNwkSvcType getNetworkBearerType();
	
	/**
	 * Attach service to this spec, i.e. specify that service is associated with this spec.
	 * Note that this method actually does not register service on this spec.
	 * In order to register / deregister service, use {@link ISisoSpec#onRegistartionStatusUpdate(XanImsSystemStatusIndType)}
	 * 
	 * @param service service to be attached
	 */
	void attachService(CoreService service);
	
	/**
	 * Detach service from spec. See {@link ISisoSpec#attachService(CoreService)} for more details
	 * 
	 * @param service service to be detached
	 */
	void detachService(CoreService service);
	
	/**
	 * Attach services to this spec, i.e. specify that services are associated with this spec.
	 * 
	 * @param services services to be attached
	 */
	void attachServices(Collection<CoreService> services);
	
	/**
	 * Detach services from spec. See {@link ISisoSpec#attachServices(Collection)} for more details
	 * 
	 * @param services services to be detached
	 */
	void detachServices(Collection<CoreService> services);
	
	/**
	 * Get services currently associated with this spec
	 * 
	 * @return Services associated with this spec
	 */
	Set<CoreService> getAttachedServices();
	
	/**
	 * Get services currently registered on this spec
	 * 
	 * @return Services currently registered on this spec
	 */
	public Set<CoreService> getRegisteredServices();
	
	/**
	 * Notifies about network info update.
	 * 
	 * @param available
	 * @param addresses
	 * @param networkInfoType
	 * @param svcType
	 */
	void notifyNetworkState(boolean available, List<InetAddress> addresses, XANNetworkInfoType networkInfoType, XANSvcType svcType);
	
	/**
	 * Notifies stack about bearer status.
	 * 
	 * @param bearerId
	 */
	void notifyStackBearerRegisterAn(long bearerId, XANSvcType svcType);
	
	/**
	 * Notifies stack about bearer status.
	 * 
	 * @param bearerId
	 */
	void notifyStackBearerDeregisterAn(long bearerId);
	
	/**
	 * Notifies the stack about network available event
	 * @param bearerId
	 */
	void notifyStackBearerNwkStart(long bearerId, long mptcpErrCode);
	
	/**
	 * handle registration event from the stack
	 * @param notificationState
	 */
    void onRegistartionStatusUpdate(XanImsSystemStatusIndType notificationState);

	/**
	 * Get the current stack state
	 * @return status of XanImsSystemStatusIndType
	 */
	XanImsSystemStatusIndType getStackState();
}
