/*
 * Reports registration as a map from each registered core service to the network interface types
 * it is registered over. isAnyServiceRegistered answers the empty case, and disableRegistering and
 * enableRegistering switch registering off and on.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;
import java.util.Set;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISpecManager extends IRegistrationStateSupplier {
	
	Map<CoreService, Set<NetInterfaceType>> getRegisteredServices();
	
	boolean isAnyServiceRegistered();

	void disableRegistering();
	
	void enableRegistering();
}
