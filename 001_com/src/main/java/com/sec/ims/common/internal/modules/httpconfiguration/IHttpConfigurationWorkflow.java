package com.sec.ims.common.internal.modules.httpconfiguration;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Workflow is started by enabling it. In various cases it might be disabled e.g. on network loss
 * event. Then it may be re-enabled.
 */
@CreateableIn (thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IHttpConfigurationWorkflow {

    /**
     * Enables HTTP configuration workflow.
     * @param identity subscriber identity used by the workflow
     */
    public void enableHttpConfigurationFlow(SubscriberIdentity identity);

    /**
     * Disables HTTP configuration workflow.
     */
    public void disableHttpConfigurationFlow() throws IllegalStateException;

    /**
     * Reset workflow cache (removal of fetched parameters during auto-configuration workflow)
     */
    public void resetWorkflow() throws IllegalStateException;
}
