package com.sec.ims.common.internal.modules.autoconfiguration2.broadcaster;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Interface for broadcasting new configuration.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigurationBroadcaster {
	/**
	 * Broadcasts configuration over event bus.
	 * 
	 * @param configurationRoot Configuration to be broadcasted
	 * @throws NullPointerException if parameter is null
	 */
	void broadcastConfiguration(IMoNode configurationRoot) throws NullPointerException;
}
