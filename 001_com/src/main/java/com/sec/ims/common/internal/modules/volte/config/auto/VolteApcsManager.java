/*
 * Thin front for the fetch controller: lifecycle calls pass straight through, and
 * startFetchConfiguration stores the caller's callback and starts a controller fetch. The fetch
 * result reaches that callback through a chain of private steps. The caller must init and start
 * this manager first, since the controller rejects a fetch in its initial state.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;

public class VolteApcsManager implements IVolteApcsManager {

    /**
     * Overwritten by each fetch request, so an earlier fetch finishing late reports to the latest
     * callback.
     */
    private IVolteConfigurationCallback<IMoNode> mCallBack;

    private final IVolteApcsFetchController mVolteApcsController;

    @Inject
    public VolteApcsManager(IVolteApcsFetchController fetchController) {
        Preconditions.checkNotNull(fetchController);
        mVolteApcsController = fetchController;
    }

    @Override
    public void init(IInjector injector) {
        mVolteApcsController.init(injector);
    }

    @Override
    public void deInit() {
        mVolteApcsController.deInit();
    }

    @Override
    public void startFetchConfiguration(IVolteConfigurationCallback<IMoNode> callBack) {
        Preconditions.checkNotNull(callBack);
        mCallBack = callBack;
        readLocalDatabase();
    }

    /**
     * Currently only calls fetchApcsConfig, so every request goes straight to the controller.
     */
    private void readLocalDatabase() {
        fetchApcsConfig();
    }

    private void fetchApcsConfig() {
        // Success flows through handleApcsFetchSuccess, validateApcsConfig and notifyCallBack,
        // none of which alters the node; failure goes directly to mCallBack.
        mVolteApcsController.startFetchConfiguration(new IVolteConfigurationCallback<IMoNode>() {

            @Override
            public void onSuccess(IMoNode resp) {
                handleApcsFetchSuccess(resp);
            }

            @Override
            public void onFailure(Exception e) {
                handleApcsFetchFail(e);
            }
        });
    }

    private void handleApcsFetchFail(Exception e) {
        mCallBack.onFailure(e);
    }

    private void handleApcsFetchSuccess(IMoNode resp) {
        validateApcsConfig(resp);
    }

    private void validateApcsConfig(IMoNode config) {
        notifyCallBack(config);
    }

    private void notifyCallBack(IMoNode config) {
        mCallBack.onSuccess(config);
    }

    @Override
    public void start() {
        mVolteApcsController.start();
    }

    @Override
    public void stop() {
        mVolteApcsController.stop();
    }

}
