/*
 * Wraps a file transfer offered by the remote side and decides whether to take it. The first
 * constructor records the offer in the database session as a pending incoming item, taking the
 * size and content type from the engine's offered transfer and the local path from the resolved
 * file name. isValid and isAcceptable check the offer against the configured size limit and the
 * free storage in the target directory, and record a cancel reason when a check fails. accept or
 * reject then answers the engine session. The second constructor restores from a stored database
 * session only, so the engine session, validator and storage fields stay null; the methods that
 * use them need the first constructor.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;
import com.sec.ims.common.external.engine.ft.IFtSuccessCallback;
import com.sec.ims.common.external.engine.ft.IFtTransfer;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.File;

public class IncomingFt extends FtSessionAbstract implements IIncomingFt {
    private ISdCard mStorage;
    private IFtConfiguration mValidator;
    private IFtIncomingSession mEngineSession;

    /**
     * Order matters here: setFile runs before the path is written to mDbSession, so the stored
     * path is read back through getFilePath after the resolved file is set. The size comes from
     * the offer, because the local file has not been received yet.
     */
    @AssistedInject
    IncomingFt(IFtSession dbSession,
            @Assisted IFtIncomingSession engineSession,
            @Assisted String resolvedFileName,
            IFeature feature,
            ITypeTranslator<FtFailReason, ISession.CancelReason> failReasonTranslator,
            IFtConfiguration requirements,
            ISdCard storage,
            FtImGenerator imGenerator,
            IRcsCore.IImsUris imsUris,
            IEventBus bus){
        super(dbSession, feature, failReasonTranslator, imGenerator, imsUris, bus);
        mEngineSession = Preconditions.checkNotNull(engineSession);
        setContactUri(engineSession.getRemoteUri());
        IFtTransfer file = engineSession.getFile();

        setFile(Preconditions.checkNotNull(new File(Preconditions.checkNotNull(resolvedFileName))));
        setFileSize(file.getSize());
        assignToChat(engineSession.getRemoteUri());

        mDbSession.setFilePath(getFilePath());
        mDbSession.setContentType(file.getContentType());
        mDbSession.setDirection(IChatItem.Direction.INCOMING);
        mDbSession.setState(IFtSession.FtState.PENDING);
        mDbSession.setType(ISession.Type.FILE_TRANSFER.ordinal());

        mValidator = Preconditions.checkNotNull(requirements);
        mStorage = Preconditions.checkNotNull(storage);
    }

    @AssistedInject
    IncomingFt(@Assisted IFtSession dbSession,
            IFeature feature,
            IRcsCore.IImsUris imsUris,
            IEventBus eventBus) {
        super(dbSession, feature, imsUris, eventBus);
    }

    @Override
    public com.sec.ims.common.external.engine.ft.IFtSession getEngineHandle() {
        return mEngineSession;
    }

    @Override
    public void accept() {
        Log.d(TAG, SUB_TAG + " accept of session " + getId());
        // The engine is given the target directory, not the full resolved path. Listeners hear of
        // the start right after the call, without waiting for any engine confirmation.
        mEngineSession.accept(getDirectory());
        mStateListener.onStarted();
    }

    @Override
    public boolean isValid() {
        // The size limit is checked first, so an oversized file is reported as TOO_LARGE even when
        // storage is also short. Only when it passes is free space compared against getFileSize.
        boolean isValid = false;
        if (mValidator.isUnderSizeLimit(getContentSize())) {
            // free space is reported in kilobytes
            long availableMemBytes = 1024L * mStorage.getSdCardFreeSpace(getDirectory());
            Log.d(TAG, String.format("%s available mem %d and file size %d",
                    SUB_TAG, availableMemBytes, getFileSize()));
            if (getFileSize() <= availableMemBytes) {
                isValid = true;
            } else {
                Log.d(TAG, SUB_TAG + " not enough memory");
                setReason(ISession.CancelReason.LOW_MEMORY);
            }
        } else {
            setReason(ISession.CancelReason.TOO_LARGE);
        }

        return isValid;
    }

    @Override
    public boolean isAcceptable() {
        // This is the free-space check alone, without the size limit. An offer whose content size
        // equals the free bytes is still acceptable.
        long availableMemBytes = 1024L * mStorage.getSdCardFreeSpace(getDirectory());
        boolean isAcceptable = true;
        if (getContentSize() > availableMemBytes) {
            isAcceptable = false;
            setReason(ISession.CancelReason.LOW_MEMORY);
        }
        return isAcceptable;
    }

    @Override
    public void reject() {
        Log.d(TAG, SUB_TAG + " reject of session " + getId());
        // Both outcomes are only logged. Rejecting changes no state or reason on this object,
        // whether the engine succeeds or fails.
        mEngineSession.reject(new IFtSuccessCallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, SUB_TAG + " Successfully rejected session " + getId());
            }

            @Override
            public void onFailure(FtFailReason reason) {
                Log.e(TAG, SUB_TAG + " Failed reject of session " + getId());
            }
        });
    }

    @Override
    public void setDataSize(long sizeInBytes) {
        Log.d(TAG, SUB_TAG
                + String.format(" setDataSize as %d for session %d", sizeInBytes, getId()));
        // The cast to int keeps only the low 32 bits, so sizes above 2,147,483,647 bytes are
        // stored wrapped.
        mDbSession.setFileSize((int) sizeInBytes);
    }
}
