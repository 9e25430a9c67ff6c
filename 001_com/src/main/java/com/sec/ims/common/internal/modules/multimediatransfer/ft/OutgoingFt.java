/*
 * Builds and sends a file transfer to a contact. The first constructor requires that the file
 * exists. It then fills the database session with the path, the size, the remote URI, the outgoing
 * direction, a MIME type looked up from the file name, and the CREATED state. establish first
 * resolves the contact's network URI asynchronously. Only when that URI arrives does it create the
 * engine session and send the file, so getEngineHandle returns null until then. The second
 * constructor restores from a stored database session: it rebuilds the validator and file from the
 * stored path and writes nothing back.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.ft.IFtFile;
import com.sec.ims.common.external.engine.ft.IFtOutgoingSession;
import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.business.IOutgoingTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.IFileValidator;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.File;
import java.net.URI;

public class OutgoingFt extends FtSessionAbstract implements IOutgoingFt {
    protected Provider<IFtEngine> mEngine;
    protected IFtOutgoingSession mEngineSession;

    protected ITypeTranslator<String, String> mMimeTranslator;
    protected IFileValidator mFileValidator;

    @AssistedInject
    OutgoingFt(@Assisted String filePath,
            @Assisted URI contactUri,
            IFtSession ftSession,
            Provider<IFtEngine> engine,
            IFeature feature,
            ITypeTranslator<String, String> mimeTranslator,
            ITypeTranslator<FtFailReason, ISession.CancelReason> failReasonTranslator,
            IFileValidator.IFactory validatorFactory,
            FtImGenerator imGenerator,
            IRcsCore.IImsUris imsUris,
            IEventBus bus) {
        super(ftSession, feature, failReasonTranslator, imGenerator, imsUris, bus);

        mEngine = Preconditions.checkNotNull(engine, "null IFtEngine");
        mMimeTranslator = Preconditions.checkNotNull(mimeTranslator, "null mime translator");

        mFileValidator = Preconditions.checkNotNull(validatorFactory).get(filePath);
        // A missing file raises IllegalArgumentException before any database field is written.
        Preconditions.checkArgument(mFileValidator.exists());

        mFile = new File(filePath);
        mDbSession.setFilePath(getContentPath());
        // The length is read from disk now and narrowed to int, so files over 2,147,483,647 bytes
        // wrap. A file that no longer exists reads as 0.
        mDbSession.setFileSize((int) mFile.length());
        mDbSession.setRemoteUri(Preconditions.checkNotNull(contactUri));
        mDbSession.setDirection(IChatItem.Direction.OUTGOING);
        mDbSession.setContentType(mMimeTranslator.translate(getContentName()));
        mDbSession.setState(IFtSession.FtState.CREATED);
        // assignToChat receives the caller's contact URI, not the network URI that establish
        // resolves later.
        assignToChat(contactUri);
    }

    @AssistedInject
    OutgoingFt(@Assisted IFtSession dbSession,
            Provider<IFtEngine> engine,
            IFeature feature,
            IFileValidator.IFactory validatorFactory,
            ITypeTranslator<String, String> mimeTranslator,
            IRcsCore.IImsUris imsUris,
            IEventBus eventBus) {
        super(dbSession, feature, imsUris, eventBus);

        mEngine = Preconditions.checkNotNull(engine, "null IFtEngine");
        mFileValidator = Preconditions.checkNotNull(validatorFactory).get(getFilePath());
        mMimeTranslator = Preconditions.checkNotNull(mimeTranslator, "null mime translator");

        mFile = new File(getFilePath());
    }

    @Override
    public com.sec.ims.common.external.engine.ft.IFtSession getEngineHandle() {
        return mEngineSession;
    }

    @Override
    public void establish(final IOutgoingTransfer.IEstablishCallback establishCallback) {
        // Everything in the callback runs whenever the URI lookup calls back. establish itself
        // returns at once, and the caller learns the outcome only through establishCallback.
        IRcsCore.IImsUris.IGetNetworkUriCallback networkUriCallback =
                new IRcsCore.IImsUris.IGetNetworkUriCallback() {
            @Override
            public void uriFetched(URI uri) {
                try {
                    IFtFile ftFile = getFtFile(mFile, mMimeTranslator.translate(mFile.getName()));
                    // The engine is fetched through its Provider at send time. Creation, the send,
                    // the listener notice and the success callback run in that order, and an
                    // InternalEngineException from creation or send skips the rest and goes to
                    // onFailure. If send throws, mEngineSession already holds the new session.
                    mEngineSession = mEngine.get().createFileTransfer(uri, ftFile);
                    mEngineSession.send();
                    mStateListener.onStarted();
                    establishCallback.onSuccess();
                } catch (InternalEngineException e) {
                    establishCallback.onFailure(e);
                }
            }
        };

        mImsUriHandler.getNetworkUri(getContactUri(), networkUriCallback);
    }

    @Override
    public boolean isValid() {
        boolean isValid = true;
        // Only the size limit is checked here; the file's existence was checked at construction. A
        // failure writes TOO_LARGE straight to the database session and returns false.
        if (!mFileValidator.isUnderFtSizeLimit()) {
            mDbSession.setReason(ISession.CancelReason.TOO_LARGE);
            isValid = false;
        }

        return isValid;
    }

    private static IFtFile getFtFile(File file, final String mime) {
        Preconditions.checkNotNull(file);
        // The returned view reads the file lazily, so size and parent reflect the file at each
        // call. Sizes are narrowed to int as in the constructor.
        return new IFtFile() {
            @Override
            public int getSize() {
                return (int) file.length();
            }

            @Override
            public String getPath() {
                // For example, "/sdcard/a.jpg" gives "/sdcard/". A bare name with no parent gives
                // null, with no slash appended.
                String path = file.getParent();
                if (path != null) {
                    path += "/";
                }

                return path;
            }

            @Override
            public String getName() {
                return file.getName();
            }

            @Override
            public String getContentType() {
                return mime;
            }
        };
    }
}
