/*
 * Starts a FetchVolteHiddenMenuTask and decides what to tell the deflator when its result arrives.
 * The last non-null configuration is cached in mHiddenMenuConfig, and each new result is compared
 * with it using equals. The first configuration goes to onVolteHiddenMenuConfigUpdate, and later
 * changed ones go to deflateHiddenMenuConfigData. A null result is reported as empty only while
 * nothing is cached. The comparison and cache update run in a Runnable on the business thread, the
 * only place the cache is read or written.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuDeflator;
import com.sec.ims.common.external.business.voltecore.IVolteCore;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * Reads Hidden Menu Configuration and hands it to the hidden menu deflator.
 */
public class VolteHiddenMenuConfigReader implements IVolteHiddenMenuConfigReader {

    private final IVolteHiddenMenuDeflator mHiddenMenuConfigDeflator;
    /**
     * Null until the first non-null result arrives; after that it always holds the latest non-null
     * configuration.
     */
    private IVolteHiddenMenuConfig mHiddenMenuConfig = null;
    private final IVolteHiddenMenuTaskFactory mVolteHiddenMenuTaskFactory;
    private final IVolteCore mVolteCore;
    private final IBusinessExecutor mBusinessExecutor;


    @Inject
    public VolteHiddenMenuConfigReader(
            IBusinessExecutor businessExecutor,
            IEventBus iEventBus,
            IVolteHiddenMenuDeflator hiddenMenuConfigDeflator,
            IVolteHiddenMenuTaskFactory volteHiddenMenuTaskFactory,
            IVolteCore volteCore) {

        Preconditions.checkNotNull(businessExecutor);
        Preconditions.checkNotNull(iEventBus);
        Preconditions.checkNotNull(hiddenMenuConfigDeflator);
        Preconditions.checkNotNull(volteHiddenMenuTaskFactory);
        Preconditions.checkNotNull(volteCore);

        mBusinessExecutor = businessExecutor;
        mHiddenMenuConfigDeflator = hiddenMenuConfigDeflator;
        mVolteHiddenMenuTaskFactory = volteHiddenMenuTaskFactory;
        mVolteCore = volteCore;
    }

    @Override
    public void fetchHiddenMenuData() {
       readHiddenMenuData();
    }

    @Override
    public void onHiddenMenuDataUpdate() {
        readHiddenMenuData();
    }

    /**
     * Each call creates a fresh task and callback, so every trigger performs a complete new read.
     */
    private void readHiddenMenuData(){

        FetchVolteHiddenMenuTask task = mVolteHiddenMenuTaskFactory.createFetchConfigurationTask(
                new IVolteHiddenMenuFetchCallback() {

            @Override
            public void onSuccess(final IVolteHiddenMenuConfig  hiddenMenuConfig) {
                // The work is posted to the business thread before mHiddenMenuConfig is touched,
                // so all reads and writes of the cache happen from one thread.
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean configChanged = false;

                        //new config data arrived
                        if(mHiddenMenuConfig == null){
                            // For example, with an empty cache a null result gives false and falls
                            // to the empty-config branch, while a non-null result gives true.
                            configChanged = hiddenMenuConfig!=null;
                        }else if(mHiddenMenuConfig != null && !mHiddenMenuConfig.equals(hiddenMenuConfig)){
                            configChanged = true;
                        }

                        Log.d("VolteHiddenMenuConfigReader", "configChanged = " + configChanged);
                        if(configChanged){
                            if(hiddenMenuConfig!= null) {

                                // The first configuration takes the update path and later changes
                                // take the deflate path. This check must run before the assignment
                                // below, or every configuration would take the deflate path.
                                if (mHiddenMenuConfig == null) {
                                    mHiddenMenuConfigDeflator.onVolteHiddenMenuConfigUpdate(hiddenMenuConfig);
                                } else {
                                    mHiddenMenuConfigDeflator.deflateHiddenMenuConfigData(hiddenMenuConfig);
                                }

                                mHiddenMenuConfig = hiddenMenuConfig;
                            }
                        }else{
                            // Reached only when both the cache and the result are null. An
                            // unchanged non-null result does nothing.
                            if(hiddenMenuConfig == null){
                                mHiddenMenuConfigDeflator.onEmptyVolteConfigReceived();
                            }
                        }
                    }
                });
            }

                    // Errors are only printed, and the cache and deflator are left as they were.
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });

         // The task is handed to the business executor. The callback above is invoked from the
         // task's BUSINESS-ordered step or from its onErrorInResourceThread.
         mBusinessExecutor.execute(task);

    }
}
