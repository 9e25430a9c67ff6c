/*
 * Groups the file transfer commands that each run one client request against IFt, built from an
 * injected Context, an extras Bundle and IFt. Commands that act on an existing session load it
 * asynchronously by the sessionId extra through FtCommand.getSession and do their work in the
 * callback. ActiveFtCommand adds a check that the loaded session is still active. A session that
 * cannot be found, or an inactive session for accept and decline, is reported as a request-failed
 * broadcast through the Context. The outcome callbacks of cancel, reject, accept and send are left
 * empty.
 */
package com.sec.ims.android.translation.ft;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtAutoAcceptState;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.AutoAcceptStateTranslator;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public interface FtCommands {

    /**
     * Shared log tag for all nested command classes.
     */
    final static String TAG = FtCommands.class.getSimpleName();

    /**
     * Cancels an existing session. It uses the plain FtCommand lookup, so there is no active check
     * first.
     */
    static class CancelCommand extends FtCommand {

        @Inject
        public CancelCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            // Bundle.getLong returns 0 when the sessionId key is absent, so a missing id is looked
            // up as session 0.
            long sessionId = mExtras.getLong("sessionId");

            getSession(sessionId, new ILoadSessionCallback() {

                @Override
                public void onLoaded(IFileTransfer session) {
                    session.cancel(new IFileTransfer.IRequestCallback() {

                        @Override
                        public void onSucceeded() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Rejects an incoming session. If the session is no longer active, the ActiveFtCommand lookup
     * sends the error broadcast instead and reject is never called.
     */
    static class DeclineCommand extends ActiveFtCommand {

        @Inject
        public DeclineCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            long sessionId = mExtras.getLong("sessionId");

            getSession(sessionId, new ILoadSessionCallback() {

                @Override
                public void onLoaded(IFileTransfer session) {
                    // If the session is not incoming, checkArgument throws
                    // IllegalArgumentException inside the load callback, before the cast is
                    // reached.
                    Preconditions.checkArgument(session instanceof IIncomingFt,
                            "reject() may be called only on incoming session");
                    ((IIncomingFt) session).reject(new IFileTransfer.IRequestCallback() {

                        @Override
                        public void onSucceeded() {
                        }

                        @Override
                        public void onFailed() {
                        }

                    });
                }
            });

        }

    }

    /**
     * Starts a new transfer of one file to one contact. No session id is involved.
     */
    static class SendCommand extends FtCommand {

        @Inject
        public SendCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {
            String filePath = mExtras.getString("filePath");
            // The contactUri extra is a Parcelable turned into java.net.URI through its string
            // form. A missing extra gives a NullPointerException, and a malformed string gives an
            // IllegalArgumentException from URI.create.
            URI contactUri = URI.create(mExtras.getParcelable("contactUri").toString());

            Log.d(TAG, "SendCommand: new session");
            // The third and fourth arguments are passed as 0 and null, as in attachFile and
            // sendFiles.
            mFt.sendFile(filePath, contactUri, 0, null);
        }
    }

    /**
     * Sends a session stored under the sessionId extra that must be in the ATTACHED state.
     */
    static class SendAttachedCommand extends FtCommand {

        @Inject
        public SendAttachedCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {
            long sessionId = mExtras.getLong("sessionId");

            getSession(sessionId, new ILoadSessionCallback() {

                @Override
                public void onLoaded(IFileTransfer session) {
                    // The state is checked before the cast to IAttachedFt, so a session in any
                    // other state fails with IllegalArgumentException instead of reaching send.
                    Preconditions.checkArgument(session.getState().isEqual(IFtSession.FtState.ATTACHED),
                            "session not in ATTACHED state");
                    ((IAttachedFt) session).send(new IFileTransfer.IRequestCallback() {

                        @Override
                        public void onSucceeded() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });

                }
            });
        }
    }

    /**
     * Calls attachFile with the same filePath and contactUri extras that SendCommand reads.
     */
    static class AttachCommand extends FtCommand {

        @Inject
        public AttachCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            String filePath = mExtras.getString("filePath");
            URI contactUri = URI.create(mExtras.getParcelable("contactUri").toString());

            mFt.attachFile(filePath, contactUri, 0, null);

        }

    }

    /**
     * Accepts an incoming session, with the same active check and incoming-session check as
     * DeclineCommand.
     */
    static class AcceptCommand extends ActiveFtCommand {

        @Inject
        public AcceptCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            long sessionId = mExtras.getLong("sessionId");

            getSession(sessionId, new ILoadSessionCallback() {

                @Override
                public void onLoaded(IFileTransfer session) {
                    Preconditions.checkArgument(session instanceof IIncomingFt,
                            "accept() may be called only on incoming session");
                    ((IIncomingFt) session).accept(new IFileTransfer.IRequestCallback() {

                        @Override
                        public void onSucceeded() {
                        }

                        @Override
                        public void onFailed() {
                        }

                    });
                }
            });
        }
    }

    static class SetAutoAcceptCommand extends FtCommand {

        /**
         * Holds the last translated state, which each run overwrites.
         */
        private FtAutoAcceptState mRequest;

        private AutoAcceptStateTranslator mTranslator = new AutoAcceptStateTranslator();

        @Inject
        public SetAutoAcceptCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            // Bundle.getInt returns 0 when the key is absent, so a missing autoAcceptState is
            // translated as 0.
            Integer request = mExtras.getInt("autoAcceptState");

            Preconditions.checkNotNull(request);

            mRequest = mTranslator.translate(request);
            // The translated state is applied through the user preferences controller that IFt
            // returns.
            mFt.getUserPreferencesController().setAutoAccept(mRequest);
        }
    }

    /**
     * Sends every path in the fpath_array extra to one contact in a single sendFiles call.
     */
    static class SendMultipleCommand extends FtCommand {

        @Inject
        public SendMultipleCommand(@Assisted Context context, @Assisted Bundle extras, IFt ft) {
            super(Preconditions.checkNotNull(context), Preconditions.checkNotNull(extras),
                    Preconditions.checkNotNull(ft));
        }

        @Override
        public void run() {

            ArrayList<String> filePaths = mExtras.getStringArrayList("fpath_array");
            URI contactUri = URI.create(mExtras.getParcelable("contactUri").toString());

            mFt.sendFiles(filePaths, contactUri, 0, null);
        }
    }

    /**
     * Receives the session found by getSession. It is called only when the lookup produced at
     * least one session.
     */
    static interface ILoadSessionCallback {

        /**
         * Invoked after the requested file transfer session is available
         * 
         * @param session the loaded session
         */
        public void onLoaded(IFileTransfer session);
    }

    /**
     * Base for commands that may act only on a session that is still active.
     */
    static abstract class ActiveFtCommand extends FtCommand {

        public ActiveFtCommand(Context context, Bundle extras, IFt ft) {
            super(context, extras, ft);
        }

        @Override
        void getSession(final long sessionId, final ILoadSessionCallback callback) {

            // Wraps the caller's callback. The caller's callback runs only when isActive is true;
            // otherwise the error broadcast is sent with the session's own id and the command does
            // nothing more.
            super.getSession(sessionId, new ILoadSessionCallback() {

                @Override
                public void onLoaded(IFileTransfer session) {
                    if (!session.isActive()) {
                        Log.w(TAG, "request failed becase session is inactive");
                        notifyError(session.getId());
                    }
                    else {
                        callback.onLoaded(session);
                    }
                }
            });
        }
    }

    /**
     * Base of all commands. It stores the three constructor values for subclasses without checking
     * them for null, so each subclass constructor checks them before calling super.
     */
    static abstract class FtCommand implements Runnable {

        protected final Context mContext;

        protected final Bundle mExtras;

        protected final IFt mFt;

        public FtCommand(Context context, Bundle extras, IFt ft) {
            this.mContext = context;
            this.mExtras = extras;
            this.mFt = ft;
        }

        void getSession(final long sessionId, final ILoadSessionCallback callback) {

            // The callback is checked before the lookup starts, so a null one fails at once rather
            // than inside the asynchronous result.
            Preconditions.checkNotNull(callback, "callback");

            mFt.getSession(Long.valueOf(sessionId), new IAsyncDataLoad<IFileTransfer>() {

                @Override
                public void onDataReady(Collection<IFileTransfer> dataLoaded) {

                    Preconditions.checkNotNull(dataLoaded);

                    Iterator<IFileTransfer> iter = dataLoaded.iterator();
                    // Only the first element of the loaded collection is used. An empty collection
                    // makes checkArgument throw IllegalArgumentException, and the callback is
                    // never called.
                    Preconditions.checkArgument(iter.hasNext(), "empty list");

                    IFileTransfer session = iter.next();
                    callback.onLoaded(session);
                }

                @Override
                public void onDataLoadFailure(String message) {
                    // A failed load is logged with the requested id and reported with the same
                    // request-failed broadcast. The callback is not called, and the failure
                    // message is not used.
                    Log.e(TAG, "File transfer session of id: " + sessionId + " could not be found!");
                    notifyError(sessionId);
                }
            });
        }

        void notifyError(long sessionId) {
            // The notification Intent comes from FtIntentFactory and is broadcast through the
            // command's Context.
            mContext.sendBroadcast(FtIntentFactory.createRequestFailedNotification(sessionId));
        }
    }
}
