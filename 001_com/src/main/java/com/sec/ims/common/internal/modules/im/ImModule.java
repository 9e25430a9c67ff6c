/*
 * Drives the IM feature through the service lifecycle and forwards each lifecycle event to the
 * right collaborator. Starting and stopping register and unregister the event receivers on the
 * event bus. Authentication supplies the persister. Configuration sets things up, queues the
 * initial task and starts the task queue. Losing the configuration stops the queue. Service on and
 * off go to the internal tasks handler, which queues resume or pause work.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.IPersisterController;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IEabEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImModule;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

@Singleton
public class ImModule implements IImModule {

    private final IPersisterController<IFtImPersistence> mPersisterController;
    private final IImEngineEventReceiver mImEngineEventReceiver;
    private final IImConfigurationHandler mImConfigurationHandler;
    private final ITaskQueue mTaskQueue;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IEabEventReceiver mEabEventReceiver;

    @Inject
    public ImModule(IPersisterController<IFtImPersistence> persisterController, IImEngineEventReceiver imEngineEventReceiver,
            IImConfigurationHandler imConfigurationHandler, @AImTaskQueue ITaskQueue taskQueue,
            IImInternalTasksHandler imInternalTasksHandler, IEabEventReceiver eabEventReceiver) {
        mPersisterController = Preconditions.checkNotNull(persisterController);
        mImEngineEventReceiver = Preconditions.checkNotNull(imEngineEventReceiver);
        mImConfigurationHandler = Preconditions.checkNotNull(imConfigurationHandler);
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mInternalTasksHandler = Preconditions.checkNotNull(imInternalTasksHandler);
        mEabEventReceiver = Preconditions.checkNotNull(eabEventReceiver);
    }

    @Override
    public void onStart() {
        mImEngineEventReceiver.registerOnEventBus();
        mImConfigurationHandler.registerOnEventBus();
        mEabEventReceiver.registerOnEventBus();
    }

    @Override
    public void onAuthenticated(Lazy<IFtImPersistence> imPersister) {
        // Only the Lazy wrapper is passed on; this method never resolves it to a persister
        // instance.
        mPersisterController.setPersister(imPersister);
    }

    @Override
    public void onConfigured() {
        mImConfigurationHandler.configure();
        // The data-converting task is queued before startProcessing below, so it is already
        // waiting when processing begins.
        mInternalTasksHandler.executeInitialTasksOnConfigured();
        mTaskQueue.startProcessing();
    }

    @Override
    public void onServicesOn() {
        // Only queues the service-on tasks; they run only if processing was started by
        // onConfigured and not since stopped.
        mInternalTasksHandler.executeInitialTasksOnServiceOn();
    }

    @Override
    public void onServicesOff() {
        mInternalTasksHandler.pauseAllSessions();
    }

    @Override
    public void onLostConfiguration() {
        // Stops processing without clearing the queue, and onServicesOff queues a pause task onto
        // this same queue.
        mTaskQueue.stopProcessing();
    }

    @Override
    public void onStop() {
        // Unregisters the three receivers in the order onStart registered them.
        mImEngineEventReceiver.unregisterFromEventBus();
        mImConfigurationHandler.unregisterFromEventBus();
        mEabEventReceiver.unregisterFromEventBus();
    }
}
