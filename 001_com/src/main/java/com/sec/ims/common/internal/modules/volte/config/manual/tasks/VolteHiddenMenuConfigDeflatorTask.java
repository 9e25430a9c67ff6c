/*
 * Converts a hidden-menu VoLTE configuration into an IMoNode tree in two steps and reports the
 * outcome through a callback. The parse step runs on the resource thread and delegates entirely to
 * the injected IVolteManualConfigParser. The IMoNode it returns has the same type as the parameter
 * of the business-thread step, which passes it to onSuccess. A failure reported from the resource
 * thread goes to onFailure instead.
 */
package com.sec.ims.common.internal.modules.volte.config.manual.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.manual.IVolteManualConfigParser;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Task to transfer a IVolteHiddenMenuConfig instance to a 
 * greater IMoNode configuration
 */
public class VolteHiddenMenuConfigDeflatorTask implements ICrossThreadTask {

    private final IVolteHiddenMenuConfig mVolteHiddenMenuConfig;
    private final IVolteConfigurationCallback<IMoNode> mVolteConfigCallback;
    private final IVolteManualConfigParser mVolteManualConfigParser;

    /**
     * Constructor
     * @param volteHiddenMenuConfig the incoming {@see IVolteHiddenMenuConfig} instance
     * @param callBack callback for the parse operation
     * @param manualConfigParser the {@see IVolteManualConfigParser} instance
     */
    @Inject
    public VolteHiddenMenuConfigDeflatorTask(@Assisted final IVolteHiddenMenuConfig volteHiddenMenuConfig,
            @Assisted final IVolteConfigurationCallback<IMoNode> callBack,
            final IVolteManualConfigParser manualConfigParser) {

        // All three dependencies are required; checkNotNull throws NullPointerException at
        // construction rather than later on a worker thread.
        mVolteHiddenMenuConfig = Preconditions.checkNotNull(volteHiddenMenuConfig);
        mVolteConfigCallback = Preconditions.checkNotNull(callBack);
        mVolteManualConfigParser = Preconditions.checkNotNull(manualConfigParser);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IMoNode parseVolteHiddenMenuConfigData() {
        // Exceptions from the parser are not caught here and leave this step.
        return mVolteManualConfigParser.parse(mVolteHiddenMenuConfig);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void handleVolteConfigData(IMoNode volteConfig) {
        // The node is forwarded as received, without checks, so a null reaches onSuccess as null.
        mVolteConfigCallback.onSuccess(volteConfig);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mVolteConfigCallback.onFailure(e);
    }
}
