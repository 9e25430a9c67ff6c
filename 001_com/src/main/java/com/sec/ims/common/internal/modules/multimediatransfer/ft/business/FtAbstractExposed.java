/*
 * Base wrapper that exposes an internal transfer session through the public IFileTransfer API.
 * Read-only getters forward straight to the wrapped session, while actions go to an
 * ISessionController taken from the factory according to the transfer state. The session calls
 * back through the lifecycle hooks, which replace that controller as the state changes.
 * Inactivation installs an InvalidSessionHandler and notifies the one registered end-of-usage
 * observer.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.ft.EndOfUsageNotification;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.business.ISessionLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.ISessionControllerFactory;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.InvalidSessionHandler;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;

import java.net.URI;

public abstract class FtAbstractExposed<T extends IFtBase> implements IFileTransfer, ISessionLifeCycle<IFtInfo> {

    /**
     * Strategy for the session's current state; each action method uses whichever controller is
     * installed at the moment of the call.
     */
    protected ISessionController mController;
    protected T mSession;
    private ISessionControllerFactory mControllerFactory;
    private EndOfUsageNotification<IFileTransfer> mObserver;
    protected FtAbstractExposed(T session, ISessionControllerFactory controllerFactory) {
        mSession = Preconditions.checkNotNull(session);
        mControllerFactory = Preconditions.checkNotNull(controllerFactory);
        // The starting controller matches the session's state at wrapping time, and it is set
        // before registering so that later lifecycle callbacks always replace an existing
        // controller.
        mController = mControllerFactory.getController(getState());
        session.register(this);
    }

    @Override
    public String getFilePath() {
        return mSession.getContentPath();
    }

    @Override
    public String getFileName() {
        return mSession.getContentName();
    }

    @Override
    public int getFileSize() {
        return mSession.getContentSize();
    }

    @Override
    public String getContentType() {
        return mSession.getContentType();
    }

    @Override
    public URI getContactUri() {
        return mSession.getContactUri();
    }

    @Override
    public ISession.IDirection getDirection() {
        return mSession.getDirection();
    }

    @Override
    public ISession.ITransferState getState() {
        return mSession.getState();
    }

    @Override
    public ISession.ICancelReason getReason() {
        return mSession.getReason();
    }

    @Override
    public int getType() {
        return mSession.getType();
    }

    @Override
    public Long getId() {
        return mSession.getId();
    }

    @Override
    public String getChatId() {
        return mSession.getChatId();
    }

    @Override
    public int getPercentage() {
        return mSession.getPercentage();
    }

    @Override
    public int getTransferedBytes() {
        return mSession.getTransferedBytesCount();
    }

    @Override
    public void cancel(IRequestCallback status) throws IllegalStateException {
        mController.cancel(mSession, translateCallback(status));
    }

    @Override
    public void delete(IRequestCallback status) throws IllegalAccessException {
        mController.delete(mSession, translateCallback(status));
    }

    @Override
    public long getCreationTime() {
        return mSession.getCreationTime();
    }

    @Override
    public void onCreated() {
        mController = mControllerFactory.getController(IFtSession.FtState.CREATED);
    }

    @Override
    public void onStarted() {
        mController = mControllerFactory.getController(IFtSession.FtState.IN_PROGRESS);
    }

    @Override
    public void onCompleted() {
        mController = mControllerFactory.getController(IFtSession.FtState.COMPLETED);
    }

    /**
     * A failed transfer is handled with the controller for the CANCELED state.
     */
    @Override
    public void onFailed() {
        mController = mControllerFactory.getController(IFtSession.FtState.CANCELED);
    }

    public IFtBase getBusinessHandle() {
        return mSession;
    }

    /**
     * The handle argument is not used. From here on, actions go to InvalidSessionHandler until a
     * later lifecycle callback replaces it; the observer, if one was registered, is given this
     * wrapper.
     */
    @Override
    public void onInactivated(IFtInfo handle) {
        mController = new InvalidSessionHandler();
        if (mObserver != null) {
            mObserver.onInactivated(this);
        }
    }

    /**
     * Lets the owner end the wrapper's use directly, passing the wrapper itself as the handle.
     */
    public void setInactive() {
        onInactivated(this);
    }
    
    /**
     * Only one observer is kept: a second registration replaces the first, and null throws
     * NullPointerException.
     */
    @Override
    public void register(EndOfUsageNotification<IFileTransfer> observer) {
        Preconditions.checkNotNull(observer);
        this.mObserver = observer;
    }

    /**
     * A transfer counts as active in any state other than CANCELED, CANCELLING or COMPLETED, for
     * example IN_PROGRESS or CREATED.
     */
    @Override
    public boolean isActive() {
        return !getState().equals(IFtSession.FtState.CANCELED)
                && !getState().equals(IFtSession.FtState.CANCELLING)
                && !getState().equals(IFtSession.FtState.COMPLETED);
    }

    /**
     * Adapts the public callback to the controller's status interface. The callback is captured as
     * passed and not checked, so a null one fails only when the controller reports a result.
     */
    protected ISessionController.IBusinessRequestStatus translateCallback(final IRequestCallback status) {
        return new ISessionController.IBusinessRequestStatus() {

            @Override
            public void onSucceeded() {
                status.onSucceeded();
            }

            @Override
            public void onFailed() {
                status.onFailed();
            }
        };
    }
}
