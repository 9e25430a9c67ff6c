/*
 * Wraps a stored file-transfer session record (IFtSession) and exposes it both as an internal
 * IFtBase and as a business-facing IFtInfo. Most getters and setters pass straight through to the
 * record. Some values live only in this object and are not saved to the record: the File handle,
 * the last-update time and the contact-blocked flag. Lifecycle observers attach through register,
 * which at once replays a terminal state. doFinalize reports the outcome to them, and cleanUp
 * detaches them and drops the shared references. cancel asks the engine session to stop and
 * reports the result as events on the bus.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtSuccessCallback;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.TransferModule;
import com.sec.ims.common.internal.modules.multimediatransfer.business.ISessionLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtCancelFailed;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtCancelSuccess;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.ExposedSessionLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.File;
import java.net.URI;

public abstract class FtSessionAbstract implements IFtBase, IFtInfo {
    public static final String TAG = TransferModule.TAG;

    public static final String SUB_TAG = FtSessionAbstract.class.getSimpleName();

    protected File mFile = null;
    /**
     * Held only in memory; it is not written to mDbSession, so a session rebuilt from the store
     * starts unblocked.
     */
    private boolean mContactBlocked;
    protected IFtSession mDbSession = null;
    protected long mLastUpdateAt = 0;
    protected IFeature mFeatures;
    protected ExposedSessionLifeCycle mStateListener;
    protected IEventBus mEventBus;
    protected IRcsCore.IImsUris mImsUriHandler;
    protected ITypeTranslator<FtFailReason, ISession.CancelReason> mEngineFailTranslator;
    private FtImGenerator mChatIdGenerator;

    /**
     * This form takes the File from the stored file path and leaves mLastUpdateAt at 0 and
     * mEngineFailTranslator and mChatIdGenerator unset.
     */
    FtSessionAbstract(IFtSession dbSession, IFeature featureSet, IRcsCore.IImsUris uriHandler, IEventBus eventBus) {
        mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null");
        mFeatures = Preconditions.checkNotNull(featureSet);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mImsUriHandler = Preconditions.checkNotNull(uriHandler);
        mStateListener = new ExposedSessionLifeCycle(null);
        mFile = new File(mDbSession.getFilePath());
    }

    /**
     * This form sets the last-update time to now but leaves mFile null. getContentPath and
     * getContentName need setFile first, and until then getDirectory returns null.
     */
    FtSessionAbstract(IFtSession dbSession,
        IFeature featureSet,
        ITypeTranslator<FtFailReason, ISession.CancelReason> engineFailTranslator,
        FtImGenerator chatIdGenerator,
        IRcsCore.IImsUris uriHandler,
        IEventBus ebus) {
        mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null");
        mEngineFailTranslator = Preconditions.checkNotNull(engineFailTranslator);
        mFeatures = Preconditions.checkNotNull(featureSet);
        mChatIdGenerator = Preconditions.checkNotNull(chatIdGenerator);
        mEventBus = Preconditions.checkNotNull(ebus);
        mImsUriHandler = Preconditions.checkNotNull(uriHandler, "null ims Uris");
        mStateListener = new ExposedSessionLifeCycle(null);
        mLastUpdateAt = System.currentTimeMillis();
    }

    @Override
    public void setFileSize(int fileSize) {
        mDbSession.setFileSize(fileSize);
    }

    @Override
    public int getFileSize() {
        return mDbSession.getFileSize();
    }

    @Override
    public int getPercentage() {
        // The multiplication uses a long so large byte counts don't overflow int. For example, 500
        // bytes of 2000 gives 500*100/2000 = 25. A size of 0 or less gives 0, which avoids
        // dividing by zero.
        return getContentSize() <= 0 ? 0 : (int) (mDbSession.getBytesTransfered() * 100L / getContentSize());
    }

    @Override
    public void setState(ISession.ITransferState state) {
        // The record is written only when the state really changes, so repeated calls with the
        // same state leave the record alone.
        if (!getState().isEqual(state)) {
            mDbSession.setState(IFtSession.FtState.valueOf(state));
        }
    }

    @Override
    public void doFinalize() {
        // Only COMPLETED counts as success; every other state, including one still in progress, is
        // reported as a failure.
        if (mDbSession.getState().equals(IFtSession.FtState.COMPLETED)) {
            mStateListener.onCompleted();
        } else {
            mStateListener.onFailed();
        }
    }

    @Override
    public void cleanUp() {
        Log.d(TAG, "cleanUp(");
        // Observers are told before the references are dropped. After this, methods that read
        // mDbSession, mFeatures, mEventBus or mStateListener must not be called on this object.
        mStateListener.onInactivated(this);

        mStateListener = null;
        mEventBus = null;
        mEngineFailTranslator = null;
        mDbSession = null;
        mFeatures = null;
    }

    @Override
    public String getPrintOut() {
        String newLine = "\n";
        StringBuilder output = new StringBuilder(mDbSession.toString()).append(newLine);
        output.append("last updated at: ").append(getLastUpdateTime()).append(newLine);
        output.append("feature set: ").append(mFeatures.toString()).append(newLine);
        output.append("is contact blocked: ").append(isContactBlocked()).append(newLine);
        output.append(FtSessionAbstract.class.getSimpleName()).append(" handle: ").append(this);
        return output.toString();
    }

    @Override
    public void updateTransferedBytesCount(int newValue) {
        mDbSession.setBytesTransfered(newValue);
    }

    @Override
    public void setContactUri(URI uri) {
        mDbSession.setRemoteUri(uri);
    }

    @Override
    public void setFile(File file) {
        Preconditions.checkArgument(file != null);
        mFile = file;
    }

    @Override
    public void setLastUpdateTime(long updatatedAt) {
        mLastUpdateAt = updatatedAt;
    }

    @Override
    public void setCreationTime(long createdAt) {
        mDbSession.setInsertedTimestamp(createdAt);
    }

    @Override
    public void setReason(ISession.ICancelReason reason) {
        mDbSession.setReason(ISession.CancelReason.valueOf(reason));
    }

    @Override
    public String getContentPath() {
        return mFile.getPath();
    }

    @Override
    public int getContentSize() {
        return mDbSession.getFileSize();
    }

    @Override
    public URI getContactUri() {
        return mDbSession.getRemoteUri();
    }

    @Override
    public ISession.ITransferState getState() {
        return mDbSession.getState();
    }

    @Override
    public int getType() {
        return mDbSession.getType();
    }

    @Override
    public Long getId() {
        final Long val = mDbSession.getId();
        // A record with no id yet reports -1 instead of null.
        return val != null ? val.longValue() : -1L;
    }

    @Override
    public String getChatId() {
        return mDbSession.getChatId();
    }

    @Override
    public String getDirectory() {
        // Returns the parent directory with a trailing slash, for example "/sdcard/a.jpg" gives
        // "/sdcard/". A bare name such as "a.jpg" has no parent and gives null.
        return  mFile != null
                    && mFile.getParent() != null
                    ? mFile.getParent().concat("/")
                    : null;
    }

    @Override
    public IFtSession getStoreHandle() {
        return mDbSession;
    }

    @Override
    public ISession.ICancelReason getReason() {
        return mDbSession.getReason();
    }

    @Override
    public long getCreationTime() {
        return mDbSession.getInsertedTimestamp();
    }

    @Override
    public int getTransferedBytesCount() {
        return mDbSession.getBytesTransfered();
    }

    @Override
    public long getLastUpdateTime() {
        return mLastUpdateAt;
    }

    @Override
    public ISession.IDirection getDirection() {
        return ISession.Direction.create(mDbSession.getDirection());
    }

    @Override
    public String getContentName() {
        return mFile.getName();
    }

    @Override
    public void setContactBlocked(boolean isBlocked) {
        mContactBlocked = isBlocked;
    }

    @Override
    public boolean isContactBlocked() {
        return mContactBlocked;
    }

    @Override
    public ISession.RequestScope cancel() {
        com.sec.ims.common.external.engine.ft.IFtSession ft = getEngineHandle();
        ISession.RequestScope scope = ISession.RequestScope.LOCAL;

        // With no engine session there is nothing remote to stop, so the call returns LOCAL at
        // once and posts no event.
        if (ft != null) {
            setLastUpdateTime(System.currentTimeMillis());
            ft.cancel(new IFtSuccessCallback() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, SUB_TAG + " Successfully cancelled session " + getId());
                    mEventBus.post(new FtCancelSuccess(FtSessionAbstract.this,
                            ISession.CancelReason.CANCELED_BY_USER));
                }

                @Override
                public void onFailure(FtFailReason reason) {
                    Log.w(TAG, SUB_TAG + " Failed cancel of session " + getId());
                    mEventBus.post(new FtCancelFailed(FtSessionAbstract.this,
                            ISession.CancelReason.CANCELED_BY_USER));
                }
            });
            // REMOTE is returned before the engine answers. The outcome arrives later as
            // FtCancelSuccess or FtCancelFailed, both tagged CANCELED_BY_USER.
            scope = ISession.RequestScope.REMOTE;
        }

        return scope;
    }

    @Override
    public int getTransferedBytes() {
        return mDbSession.getBytesTransfered();
    }

    @Override
    public boolean isApplied(Class<?> feature) {
        return mFeatures.isApplied(feature);
    }

    @Override
    public void register(ISessionLifeCycle<IFtInfo> observer) {
        // The observer is stored first and then told about a terminal state right away, so it does
        // not miss a completion or cancellation that happened before it registered.
        mStateListener.set(observer);
        notifyAboutCurrentState(observer);
    }

    /**
     * Helper method to cast business handle to IFtBase.
     *
     * @param businessHandle Business handle
     * @return IFtBase Reference to ft session wrapper
     */
    public static IFtBase cast(IFtInfo businessHandle) {
        Preconditions.checkNotNull(businessHandle);
        // Throws ClassCastException if the handle is not also an IFtBase. Handles built on this
        // class always implement both interfaces.
        return (IFtBase) businessHandle;
    }

    /**
     * Helper method to cast IFtBase to IFtInfo.
     *
     * @param businessHandle IFtBase
     * @return IFtInfo Reference to ft session handled by multimedia module
     */
    public static IFtInfo cast(IFtBase businessHandle) {
        Preconditions.checkNotNull(businessHandle);
        return (IFtInfo) businessHandle;
    }

    @Override
    public String getContentType() {
        return mDbSession.getContentType();
    }

    protected void assignToChat(URI remote) {
        Log.d(TAG, String.format("%s ft %s assignToChat with %s", SUB_TAG, this, remote));

        // The remote URI is normalized before the chat id is built, so different spellings of one
        // contact map to the same chat. The id is built from a set holding only that one contact.
        remote = mImsUriHandler.normalize(remote);
        String uris = mChatIdGenerator.generateChatId(Sets.newHashSet(remote));
        mDbSession.setChatId(uris);
    }

    private void notifyAboutCurrentState(ISessionLifeCycle<IFtInfo> observer) {
        // Only CANCELED and COMPLETED are replayed; any other state sends nothing now, and the
        // observer waits for doFinalize.
        switch (mDbSession.getState()) {
            case CANCELED:
                observer.onFailed();
                break;
            case COMPLETED:
                observer.onCompleted();
                break;
        }
    }

    @Override
    public IFtInfo getBusinessHandle() {
        return this;
    }

    @Override
    public String getFileName() {
        return getContentName();
    }

    @Override
    public String getFilePath() {
        return getContentPath();
    }

    @Override
    public boolean isActive() {
        // A session counts as inactive once it is CANCELED, CANCELLING or COMPLETED; every other
        // state counts as active.
        return !(getState().equals(IFtSession.FtState.CANCELED)
                || getState().equals(IFtSession.FtState.CANCELLING)
                || getState().equals(IFtSession.FtState.COMPLETED));
    }
}
