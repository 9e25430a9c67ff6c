/*
 * Contract for accepting newly valid configurations and switching whether they reach the engine.
 * Callers must be on the business thread, and calls made in the wrong state throw
 * IllegalStateException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IValidConfigHandler
{
    void enableDeploymentOnEngine() throws IllegalStateException;
    void disableDeploymentOnEngine() throws IllegalStateException;
    /**
     * Null is rejected with NullPointerException before anything is queued.
     */
    void setNewValidConfig(IMoNode config) throws NullPointerException;
    void removeUndeployedConfiguration() throws IllegalStateException;
}
