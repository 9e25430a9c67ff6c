/*
 * Extends IUserCommunicationManager with initialise, which takes an IInjector, and deinitialise,
 * and is marked invokable in the BUSINESS thread type.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IUserCommunicationWorkflow extends IUserCommunicationManager {

    void initialise(IInjector injector);

    void deinitialise();
}
