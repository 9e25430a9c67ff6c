/*
 * Adapts the native RCS IM enabler's file-transfer calls to the IFtEngine API and turns the
 * enabler's file-transfer listener callbacks back into engine events. Outgoing transfers start in
 * createFileTransfer, which creates a native session, attaches one file and registers an FtSession
 * in the mapper under the key (instance handle, session handle). Incoming transfers are registered
 * the same way by imftIndicationTransferRequest. Every later callback rebuilds that key through
 * the handle chooser, looks the session up, and then updates progress, posts an event, or calls
 * the callback stored by cancel or reject. Terminal callbacks dispose the session and unregister
 * it. FtSession's user actions call the enabler directly; their asynchronous outcome comes back
 * through these callbacks.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.ClientIdentitySet;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.enablers.ImNotificationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IFtHandleGetter;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.android.sisostackadapter.validate.annotation.ImsSessionHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.ft.IFtFile;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;
import com.sec.ims.common.external.engine.ft.IFtOutgoingSession;
import com.sec.ims.common.external.engine.ft.IFtSession;
import com.sec.ims.common.external.engine.ft.IFtSuccessCallback;
import com.sec.ims.common.external.engine.ft.IFtTransfer;
import com.sec.ims.common.external.engine.ft.events.FtEngineIncomingSession;
import com.sec.ims.common.external.engine.ft.events.FtEngineSessionEstablished;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferComplete;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferFailed;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferProgressEvent;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;

/**
 * One shared instance is both the engine handed to callers and the listener fed by the enabler, so
 * sessions created on either path live in the same mapper.
 */
@Singleton
public class FtApp implements IFtEngine, ImNotificationListenerDispatcher.IFtListener {

    private static final String LOG_TAG = FtApp.class.getSimpleName();

    /**
     * Holds each live session from creation, outgoing or incoming, until a send failure, a
     * successful abort, a cancellation indication or completion removes it.
     */
    private final ISessionMapper<SessionId<Integer, Integer>, FtSession> mSessionMapper;
    private final IEventNotifier mEventNotifier;
    private final ImEnablers mImEnablers;
    private final IFtHandleGetter mFtHandleGetter;
    private final ITypeTranslator<RcsIM.IMContentType, String> mImsContentTypeTranslator;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITypeTranslator<RcsIM.IMErrorCodes, FtFailReason> mFtErrorReasonTranslator;
    /**
     * Decides which of the two native handles in a callback identifies the session, so callbacks
     * can rebuild the key used at registration.
     */
    private final IHandleChooser mImsHandleChooser;
    /**
     * Used only to reject a session handle returned by IMFTCreate before a file is attached to it.
     */
    private final IValidator<Integer> mImsHandleValidator;
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;
    private final ITypeTranslator<IFtFile, RcsIM.IMFileAttrib> mFtFileTranslator;
    private final ITypeTranslator<URI, XanImsUri> mUriTranslator;

    /**
     * Every dependency must be non-null; checkArgument throws IllegalArgumentException for the
     * first missing one. sessionMapper arrives as a raw type and is assigned to the typed field
     * unchecked.
     */
    @Inject
    public FtApp(IFtHandleGetter ftHandleGetter, IEventNotifier eventNotifier, ImEnablers imEnablers,
            ISessionMapper sessionMapper, ITypeTranslator<RcsIM.IMContentType, String> imsContentTypeTranslator,
            IBusinessExecutor businessExecutor, ITypeTranslator<RcsIM.IMErrorCodes, FtFailReason> ftErrorReasonTranslator,
            IHandleChooser imsHandleChooser, @ImsSessionHandle IValidator<Integer> imsHandleValidator,
            ITypeTranslator<XanImsUri, URI> xanImsUriTranslator, ITypeTranslator<IFtFile, RcsIM.IMFileAttrib> ftFileTranslator,
            ITypeTranslator<URI, XanImsUri> uriTranslator) {

        Preconditions.checkArgument(eventNotifier != null, "eventNotifier can't be null");
        Preconditions.checkArgument(imEnablers != null, "imEnablers can't be null");
        Preconditions.checkArgument(ftHandleGetter != null, "imHandleGetter can't be null");
        Preconditions.checkArgument(imsContentTypeTranslator != null, "imsContentTypeTranslator can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        Preconditions.checkArgument(ftErrorReasonTranslator != null, "ftErrorReasonTranslator can't be null");
        Preconditions.checkArgument(imsHandleChooser != null, "imsHandleChooser can't be null");
        Preconditions.checkArgument(imsHandleValidator != null, "imsHandleValidator can't be null");
        Preconditions.checkArgument(xanImsUriTranslator != null, "xanImsUriTranslator can't be null");
        Preconditions.checkArgument(ftFileTranslator != null, "ftFileTranslator can't be null");
        Preconditions.checkArgument(uriTranslator != null, "uriTranslator can't be null");
        Preconditions.checkArgument(sessionMapper != null, "sessionMapper can't be null");

        mSessionMapper = sessionMapper;
        mEventNotifier = eventNotifier;
        mImEnablers = imEnablers;
        mFtHandleGetter = ftHandleGetter;
        mImsContentTypeTranslator = imsContentTypeTranslator;
        mBusinessExecutor = businessExecutor;
        mFtErrorReasonTranslator = ftErrorReasonTranslator;
        mImsHandleChooser = imsHandleChooser;
        mImsHandleValidator = imsHandleValidator;
        mXanImsUriTranslator = xanImsUriTranslator;
        mFtFileTranslator = ftFileTranslator;
        mUriTranslator = uriTranslator;
    }

    @Override
    public IFtOutgoingSession createFileTransfer(URI recipient, IFtFile file) throws InternalEngineException {
        Preconditions.checkArgument(recipient != null, "recipient can't be NULL");
        Preconditions.checkArgument(file != null, "file can't be NULL");

        // This instance handle becomes the first half of the session key and is passed to every
        // later enabler call for this session.
        int imInstanceHandle = mFtHandleGetter.getFtInstanceHandle();
        XanImsUri xanRecipient = mUriTranslator.translate(recipient);
        // The recipient list is built from the single translated recipient, so an outgoing session
        // always has exactly one remote party.
        XanImsUriList recipients = new XanImsUriList(xanRecipient, null);
        int ftSessionHandle;
        try {
            // An RcsException is wrapped, so callers of this method only ever see
            // InternalEngineException.
            ftSessionHandle = mImEnablers.IMFTCreate(imInstanceHandle, -1, null, recipients, new RcsIM.IMUserParams());
        } catch (RcsException e) {
            throw new InternalEngineException("Could not create session", e);
        }

        // The handle is validated before any file is attached, so IMFTAttachFile is never called
        // with a handle the validator rejects.
        if (!mImsHandleValidator.isValid(ftSessionHandle)) {
            throw new InternalEngineException("IMFTCreate returned invalid session handle!");
        }

        int fileHandle;
        try {
            // The returned file handle is stored in the FtTransfer, and every progress indication
            // for this session is checked against it.
            RcsIM.IMFileAttrib fileAttributes = mFtFileTranslator.translate(file);
            fileHandle = mImEnablers.IMFTAttachFile(imInstanceHandle, ftSessionHandle, fileAttributes);
        } catch (RcsException e) {
            try {
                mImEnablers.IMFTCancel(imInstanceHandle, ftSessionHandle);
            } catch (RcsException cancelException) {
                Log.e(LOG_TAG, "Could not cancel session after attach failure", cancelException);
            }
            throw new InternalEngineException("Could not attach file to session", e);
        }

        // The key uses the handle IMFTCreate returned, which must equal what chooseSessionHandle
        // yields in later callbacks, or lookups miss.
        SessionId<Integer, Integer> sessionId = new SessionId<>(imInstanceHandle, ftSessionHandle);
        FtTransfer ftTransfer = new FtTransfer(file, fileHandle);
        FtSession session = new FtSession(sessionId, recipient, ftTransfer);
        mSessionMapper.register(sessionId, session);
        // The session is returned registered but not started; the caller must call send() to begin
        // the transfer.
        return session;
    }

    @Override
    public void imftResponseSendSuccess(int handleInstance, int handleIM, int handleFT) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtSession ftSession = mSessionMapper.get(sessionId);
        FtEngineSessionEstablished sessionEstablishedEvent = new FtEngineSessionEstablished(ftSession);
        mEventNotifier.postEvent(sessionEstablishedEvent);
    }

    @Override
    public void imftResponseSendFailure(int handleInstance, int handleIM, int handleFT, RcsIM.IMErrorCodes errorCode) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtSession ftSession = mSessionMapper.get(sessionId);
        FtFailReason failReason = mFtErrorReasonTranslator.translate(errorCode);
        FtEngineTransferFailed transferFailedEvent = new FtEngineTransferFailed(ftSession, failReason);
        ftSession.dispose();
        mSessionMapper.unregister(sessionId);
        mEventNotifier.postEvent(transferFailedEvent);
    }

    @Override
    public void imftResponseAbortSuccess(int handleInstance, int handleIM, int handleFT) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        // A session cancelled in createFileTransfer was never registered and has no owner to tell.
        if (!mSessionMapper.isMapped(sessionId)) {
            return;
        }
        FtSession ftSession = mSessionMapper.get(sessionId);
        ftSession.dispose();
        mSessionMapper.unregister(sessionId);
        IFtSuccessCallback callback = ftSession.getCancelationCallback();
        callback.onSuccess();
    }

    @Override
    public void imftResponseAbortFailure(int handleInstance, int handleIM, int handleFT, RcsIM.IMErrorCodes errorCode) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        if (!mSessionMapper.isMapped(sessionId)) {
            return;
        }
        FtSession ftSession = mSessionMapper.get(sessionId);
        IFtSuccessCallback callback = ftSession.getCancelationCallback();
        FtFailReason failReason = mFtErrorReasonTranslator.translate(errorCode);
        callback.onFailure(failReason);
    }

    @Override
    public void imftIndicationTransferProgress(int handleInstance, int handleIM, int handleFT, int handleFile,
            int transferred, int totalSize) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtSession ftSession = mSessionMapper.get(sessionId);
        FtTransfer ftTransfer = ftSession.getInternalFile();

        // at the moment we can have only one file per FT session
        // we can determine which file it is by comparing handles
        if (ftTransfer.getFileHandle() != handleFile) {
            // The handle check comes before the byte update, so a mismatched indication changes
            // nothing.
            throw new IllegalStateException("imftIndicationTransferProgress - File handles do not match: " + handleFile + "!=" + ftTransfer.getFileHandle());
        }

        ftTransfer.updateTransmittedBytes(transferred);
        FtEngineTransferProgressEvent porgressEvent = new FtEngineTransferProgressEvent(ftSession, transferred);
        mEventNotifier.postEvent(porgressEvent);
    }

    @Override
    public void imftIndicationTransferCancelled(int handleInstance, int handleIM, int handleFT, RcsIM.IMErrorCodes errorCode) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtSession ftSession = mSessionMapper.get(sessionId);
        FtFailReason errorReason = mFtErrorReasonTranslator.translate(errorCode);
        FtEngineTransferFailed transferFailedEvent = new FtEngineTransferFailed(ftSession, errorReason);
        ftSession.dispose();
        mSessionMapper.unregister(sessionId);
        mEventNotifier.postEvent(transferFailedEvent);
    }

    @Override
    public void imftIndicationTransferRequest(int handleInstance, int handleIM, int handleFT, RcsIM.IMFileAcceptParams fileList,
            XanImsUri sender, ClientIdentitySet clientIdentity) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtTransfer ftTransfer = new FtTransfer(fileList.list);
        URI uri = mXanImsUriTranslator.translate(sender);
        FtSession ftSession = new FtSession(sessionId, uri, ftTransfer);
        // The session is registered before the incoming event is posted, so callbacks that follow
        // for this key find it.
        mSessionMapper.register(sessionId, ftSession);
        FtEngineIncomingSession incomingSessionEvent = new FtEngineIncomingSession(ftSession);
        mEventNotifier.postEvent(incomingSessionEvent);
    }

    @Override
    public void imftIndicationTransferComplete(int handleInstance, int handleIM, int handleFT) {
        int sessionHandle = mImsHandleChooser.chooseSessionHandle(handleIM, handleFT);
        SessionId<Integer, Integer> sessionId = new SessionId<>(handleInstance, sessionHandle);
        FtSession ftSession = mSessionMapper.get(sessionId);
        // The session is disposed and unregistered before the completion event is posted, so
        // listeners receive a session on which accept, send, cancel and reject take their failure
        // paths.
        ftSession.dispose();
        mSessionMapper.unregister(sessionId);
        FtEngineTransferComplete transferCompleteEvent = new FtEngineTransferComplete(ftSession);
        mEventNotifier.postEvent(transferCompleteEvent);
    }

    /**
     * Lets callbacks that carry both an IM handle and an FT handle derive one session handle.
     */
    public interface IHandleChooser {
        int chooseSessionHandle(int handleIM, int handleFT);
    }

    public static class HandleChooser implements IHandleChooser {

        private final IValidator<Integer> mImsHandleValidator;

        @Inject
        public HandleChooser(@ImsSessionHandle IValidator<Integer> imsHandleValidator) {
            Preconditions.checkArgument(imsHandleValidator != null, "imsHandleValidator can't be null");
            mImsHandleValidator = imsHandleValidator;
        }

        @Override
        public int chooseSessionHandle(int handleIM, int handleFT) {
            return mImsHandleValidator.isValid(handleFT) ? handleFT : handleIM;
        }
    }

    /**
     * Non-static because the incoming-side constructor uses the outer content-type translator. It
     * holds the single file of one session and its transfer progress.
     */
    class FtTransfer implements IFtTransfer {

        private final String mName;
        /**
         * Non-final so that accept() can fill it in once for incoming transfers.
         */
        private String mPath;
        private final String mContentType;
        private final int mSize;
        private final int mFileHandle;
        /**
         * Starts at 0 and only ever grows, as enforced by updateTransmittedBytes.
         */
        private int mTransmittedBytes;

        /**
         * Outgoing side: the file handle comes from IMFTAttachFile, and the name, path, type and
         * size are copied from the caller's file.
         */
        public FtTransfer(IFtFile ftFile, int fileHandle) {
            Preconditions.checkArgument(ftFile != null);
            mTransmittedBytes = 0;
            mFileHandle = fileHandle;
            mName = ftFile.getName();
            mPath = ftFile.getPath();
            mContentType = ftFile.getContentType();
            mSize = ftFile.getSize();
        }

        /**
         * Incoming side: metadata and the file handle come from the enabler's accepted-list entry,
         * and the content type is translated to a string.
         */
        public FtTransfer(RcsIM.IMFileAcceptedList fileAcceptedList) {
            Preconditions.checkArgument(fileAcceptedList != null, "fileAcceptedList can't be NULL");
            mTransmittedBytes = 0;
            mName = fileAcceptedList.fileAttrib.name;
            mPath = fileAcceptedList.fileAttrib.path;
            mContentType = mImsContentTypeTranslator.translate(fileAcceptedList.fileAttrib.contentType);
            mSize = fileAcceptedList.fileAttrib.size;
            mFileHandle = fileAcceptedList.handleFile;
        }

        /**
         * Accepts any value that is non-negative and not below the previous one. Equal values
         * pass, so a repeated report is allowed.
         */
        public void updateTransmittedBytes(int bytes) throws IllegalArgumentException {
            Preconditions.checkArgument(bytes >= 0, "bytes can't be negative value");
            Preconditions.checkArgument(bytes >= mTransmittedBytes, "new bytes value can't be lower then previous one");
            mTransmittedBytes = bytes;
        }

        public int getFileHandle() {
            return mFileHandle;
        }

        /**
         * Succeeds only while the path is still null. For an incoming entry whose path was already
         * filled in, accept() gets IllegalStateException here, and accept's RcsException handler
         * does not catch it.
         */
        public void setPath(String filePath) throws IllegalStateException {
            Preconditions.checkState(mPath == null, "fmPath is already set! It's not possible to update");
            mPath = filePath;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public String getContentType() {
            return mContentType;
        }

        @Override
        public int getSize() {
            return mSize;
        }

        @Override
        public int getTransmittedBytes() {
            return mTransmittedBytes;
        }
    }

    /**
     * One class serves both directions. Nothing here stops send() on an incoming session or
     * accept() on an outgoing one; the enabler decides what happens.
     */
    class FtSession implements IFtSession, IFtOutgoingSession, IFtIncomingSession {

        private final FtTransfer mFtTransfer;
        private final URI mRemoteUri;
        private final SessionId<Integer, Integer> mSessionId;
        /**
         * Set once by a terminal callback. Afterwards accept, send, cancel and reject each take
         * their failure path instead of calling the enabler.
         */
        private boolean mDisposed;
        /**
         * Set at most once, by either cancel or reject, and read by the abort-response callbacks.
         */
        private IFtSuccessCallback mCancelCallback;

        public FtSession(SessionId<Integer, Integer> sessionId, URI remoteUri, FtTransfer file) {
            Preconditions.checkArgument(sessionId != null, "sessionId can't be NULL");
            Preconditions.checkArgument(remoteUri != null, "remoteUri can't be NULL");
            Preconditions.checkArgument(file != null, "file can't be NULL");

            mSessionId = sessionId;
            mFtTransfer = file;
            mRemoteUri = remoteUri;
            mDisposed = false;
        }

        public SessionId<Integer, Integer> getSessionId() {
            return mSessionId;
        }

        public FtTransfer getInternalFile() {
            return mFtTransfer;
        }

        public IFtSuccessCallback getCancelationCallback() throws IllegalStateException {
            Preconditions.checkState(mCancelCallback != null, "callback is not set!");
            return mCancelCallback;
        }

        /**
         * A second call throws IllegalArgumentException, since checkArgument is used here. This
         * stops two terminal callbacks from both closing the same session.
         */
        public void dispose() {
            Preconditions.checkArgument(!mDisposed, "Session already disposed!");
            mDisposed = true;
        }

        @Override
        public IFtTransfer getFile() {
            return mFtTransfer;
        }

        @Override
        public URI getRemoteUri() {
            return mRemoteUri;
        }

        @Override
        public void accept(String filePath) {
            try {
                if (mDisposed) {
                    throw new RcsException("Session is disposed!");
                }
                mFtTransfer.setPath(filePath);
                RcsIM.IMFileAcceptParams fileAcceptParams = new RcsIM.IMFileAcceptParams();
                fileAcceptParams.list = new RcsIM.IMFileAcceptedList();
                fileAcceptParams.list.fileNameWithPath = mFtTransfer.getPath();
                fileAcceptParams.list.handleFile = mFtTransfer.getFileHandle();
                fileAcceptParams.list.accepted = true;
                fileAcceptParams.list.next = null;
                mImEnablers.IMFTAccept(mSessionId.getAppHandle(), mSessionId.getSessionHandle(), fileAcceptParams);
            } catch (RcsException e) {
                Log.e(LOG_TAG, "FtSession#accept failed synchronously", e);
                FtEngineTransferFailed failedEvent = new FtEngineTransferFailed(this, FtFailReason.ENGINE_ERROR);
                mEventNotifier.postEvent(failedEvent);
            }
        }

        @Override
        public void cancel(final IFtSuccessCallback callback) {
            Preconditions.checkState(mCancelCallback == null, "cancel/rejection callback is already set. It can't be called twice");
            mCancelCallback = callback;
            try {
                if (mDisposed) {
                    throw new RcsException("Session is disposed!");
                }
                mImEnablers.IMFTCancel(mSessionId.getAppHandle(), mSessionId.getSessionHandle());
            } catch (RcsException e) {
                Log.e(LOG_TAG, "FtSession#cancel failed synchronously", e);
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(FtFailReason.ENGINE_ERROR);
                    }
                });
            }
        }

        @Override
        public void reject(final IFtSuccessCallback callback) {
            Preconditions.checkState(mCancelCallback == null, "cancel/rejection callback is already set. It can't be called twice");
            mCancelCallback = callback;
            try {
                if (mDisposed) {
                    throw new RcsException("Session is disposed!");
                }
                mImEnablers.IMFTReject(mSessionId.getAppHandle(), mSessionId.getSessionHandle());
            } catch (RcsException e) {
                Log.e(LOG_TAG, "FtSession#reject failed synchronously", e);
                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(FtFailReason.ENGINE_ERROR);
                    }
                });
            }
        }

        @Override
        public void send() {
            try {
                if (mDisposed) {
                    throw new RcsException("Session is disposed!");
                }
                mImEnablers.IMFTSendFile(mSessionId.getAppHandle(), mSessionId.getSessionHandle());
            } catch (RcsException e) {
                Log.e(LOG_TAG, "FtSession#send failed synchronously", e);
                FtEngineTransferFailed failedEvent = new FtEngineTransferFailed(this, FtFailReason.ENGINE_ERROR);
                mEventNotifier.postEvent(failedEvent);
            }
        }
    }
}
