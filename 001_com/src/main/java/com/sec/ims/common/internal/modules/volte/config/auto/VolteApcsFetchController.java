/*
 * Runs one configuration fetch as a small state machine of Off, Started and Stopped states, each
 * an IState. The outer class forwards start, stop and startFetchConfiguration to mState, and
 * changeState swaps in a new state and runs its onEntry. In Started, a request runs as a task on
 * the business executor and its response goes to mApcsInfoHandler. The handler's verdict (success,
 * retry, challenge, max retries or failure) comes back as an event on whichever state is current
 * when it fires. init must run before start or stop, because both non-Off states' onEntry and
 * every fetch use mApcsInfoHandler.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.IVolteConfigParser;
import com.sec.ims.common.internal.modules.volte.config.auto.tasks.IAutoConfigTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class VolteApcsFetchController implements IVolteApcsFetchController {

    private static final String TAG = VolteApcsFetchController.class.getSimpleName();

    /**
     * The first %s is the event and the second the state's simple class name; a fetch requested
     * before start gives "Can't process startFetchConfiguration in state OffState".
     */
    private static final String ERR_MSG_FORMAT = "Can't process %s in state %s";

    /**
     * Every event is dispatched through mState, so a callback that fires late reaches the state
     * current at that moment, not the one that issued the request.
     */
    interface IState {

        void start();

        void stop();

        void onFailure(Exception e);

        void onRetry(long retryInterval);

        void onEntry();

        void startFetchConfiguration(IApcsHttpRequest req);

        void processResp(IHttpClient.IHttpResponse resp);

        void onParseSuccess(IMoNode rootNode);

        void onFetchSuccess(IMoNode configTree);

        void onChallenge(IApcsHttpRequest challengeReq);

        void onMaxRetryReached();

    }

    /**
     * Default state that rejects every event with IllegalStateException except onEntry, which does
     * nothing; subclasses override only the events that are legal for them.
     */
    class BaseState implements IState {

        @Override
        public void start() {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "start",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void stop() {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "stop",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onFailure(Exception e) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onFailure",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onRetry(long scheduleTime) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onRetry",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onChallenge(IApcsHttpRequest challengeReq) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onChallenge",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onMaxRetryReached() {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onMaxRetryReached",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onEntry() {
            // Empty Function
        }

        @Override
        public void startFetchConfiguration(IApcsHttpRequest req) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "startFetchConfiguration",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void processResp(IHttpClient.IHttpResponse resp) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "processResp",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onParseSuccess(IMoNode rootNode) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onDone",
                    this.getClass().getSimpleName()));
        }

        @Override
        public void onFetchSuccess(IMoNode configTree) {
            throw new IllegalStateException(String.format(ERR_MSG_FORMAT, "onFetchSuccess",
                    this.getClass().getSimpleName()));
        }

    }

    /**
     * Initial state, set in the constructor without running onEntry; a fetch request here throws.
     */
    class OffState extends BaseState {

        @Override
        public void start() {
            changeState(new StartedState());
            // Re-dispatch lands on StartedState.start, which does nothing, so the real setup is
            // StartedState.onEntry, already run inside changeState.
            mState.start();
        }

        @Override
        public void stop() {
            changeState(new StoppedState());
        }

    }

    class StartedState extends BaseState {

        @Override
        public void start() {
            // Do nothing
        }

        @Override
        public void startFetchConfiguration(IApcsHttpRequest req) {
            // The outer startFetchConfiguration sets mCallBack before dispatching here, and init
            // sets mApcsInfoHandler, so these checks fail only if that order was skipped.
            Preconditions.checkNotNull(req);
            checkPreconditionsForApcsFetch();
            // The task's callbacks forward to mState when they fire; if stop() ran in between they
            // land in StoppedState and are dropped.
            mBusinessExecutor.execute(mApcsFetchTaskFactory.createFetchConfigurationTask(req,
                    new IVolteConfigurationCallback<IHttpClient.IHttpResponse>() {
                        @Override
                        public void onSuccess(IHttpClient.IHttpResponse resp) {
                            mState.processResp(resp);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mState.onFailure(e);
                        }
                    }));
        }

        private void checkPreconditionsForApcsFetch() {
            Preconditions.checkNotNull(mCallBack);
            Preconditions.checkNotNull(mApcsInfoHandler);
        }

        @Override
        public void stop() {
            changeState(new StoppedState());
        }

        @Override
        public void processResp(IHttpClient.IHttpResponse resp) {
            // The handler decides what the response means and reports back through exactly one of
            // these callbacks, each turned into an event on the current state.
            mApcsInfoHandler.processResp(resp, new IApcsActionCallback() {

                @Override
                public void onSuccess(IMoNode configTree) {
                    mState.onFetchSuccess(configTree);
                }

                @Override
                public void onRetry(long waitInterval) {
                    mState.onRetry(waitInterval);
                }

                @Override
                public void onChallenge(IApcsHttpRequest challengeReq) {
                    mState.onChallenge(challengeReq);
                }

                @Override
                public void onMaxRetryReached() {
                    mState.onMaxRetryReached();
                }

                @Override
                public void onFailure() {
                    // The handler's failure carries no cause, so a generic exception is made to
                    // satisfy the callback's Exception parameter.
                    mState.onFailure(new Exception("UnKnown!!"));
                }
            });
        }

        /**
         * Stopping first runs StoppedState.onEntry, which stops the handler and makes any later
         * event a no-op, before the caller hears of the failure.
         */
        private void handleFetchFail(Exception e) {
            changeState(new StoppedState());
            mCallBack.onFailure(e);
        }

        @Override
        public void onFetchSuccess(final IMoNode configTree) {
            Preconditions.checkNotNull(configTree);
            // Hands over to the business thread, so onParseSuccess and the caller's onSuccess run
            // there rather than on the thread that reported the response.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {

                @Override
                public void run() {
                    mState.onParseSuccess(configTree);
                }
            });
        }

        @Override
        public void onFailure(Exception e) {
            handleFetchFail(e);
        }

        @Override
        public void onRetry(long scheduleTime) {
            // A fresh basic request is sent scheduleTime milliseconds later; for example,
            // onRetry(5000) refetches about five seconds on unless the state is Stopped by then.
            mBusinessExecutor.scheduleForBusinessThread(new Runnable() {

                @Override
                public void run() {
                    // The check runs when the timer fires, so a stop() or failure during the wait
                    // cancels the retry.
                    if (mState instanceof StoppedState) {
                        return;
                    }
                    try {
                        // Building the basic request can fail on SIM data or on the URL; either
                        // failure ends the fetch just like a network failure.
                        mState.startFetchConfiguration(mApcsInfoHandler.getBasicRequest());
                    } catch (IllegalSimInfoException e) {
                        handleFetchFail(e);
                    } catch (MalformedURLException e) {
                        handleFetchFail(e);
                    }
                }
            }, scheduleTime, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onChallenge(IApcsHttpRequest challengeReq) {
            // The challenge request takes the same path as the first request, so its response goes
            // back through processResp.
            mState.startFetchConfiguration(challengeReq);
        }

        @Override
        public void onMaxRetryReached() {
            handleFetchFail(new Exception("Maximum retries reached"));
        }

        /**
         * Runs on every entry into Started, including a restart from Stopped, so certificates are
         * installed and the handler started each time.
         */
        @Override
        public void onEntry() {
            try {
                installDefaultCertificates();
                mApcsInfoHandler.start();
            } catch (KeyManagementException e) {
                /*
                 * Invalid algorithm and it key should not happen.
                 */
                throw new Error(e);
            } catch (NoSuchAlgorithmException e) {
                // Setup exceptions become Error, so they are not caught by callers expecting
                // checked or state exceptions.
                throw new Error(e);
            }
        }

        /**
         * Builds a TLS context whose only trust manager is CustomX509TrustManager, with default
         * key managers and randomness from the null arguments. It sets that context as the
         * JVM-wide default for HttpsURLConnection, which affects every such connection opened
         * afterwards.
         */
        private void installDefaultCertificates() throws NoSuchAlgorithmException,
                KeyManagementException {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[] {
                new CustomX509TrustManager()
                }, null);

            SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        }

        @Override
        public void onParseSuccess(IMoNode rootNode) {
            // Stopping before reporting means the handler is stopped and any late event is ignored
            // by the time the caller's onSuccess runs.
            changeState(new StoppedState());
            mCallBack.onSuccess(rootNode);
        }

    }

    /**
     * Terminal state that swallows every result event, so callbacks arriving after stop or
     * completion are dropped; a new fetch still requires start() first, because a fetch request
     * here throws.
     */
    class StoppedState extends BaseState {

        @Override
        public void onFetchSuccess(IMoNode configTree) {
        }

        @Override
        public void processResp(IHttpClient.IHttpResponse resp) {
        }

        @Override
        public void onFailure(Exception e) {
        }

        @Override
        public void onRetry(long scheduleTime) {
        }

        @Override
        public void onChallenge(IApcsHttpRequest challengeReq) {
        }

        @Override
        public void onMaxRetryReached() {
        }

        @Override
        public void onParseSuccess(IMoNode rootNode) {
        }

        @Override
        public void start() {
            changeState(new StartedState());
            mState.start();
        }

        @Override
        public void stop() {
            // Do nothing
        }

        @Override
        public void onEntry() {
            // Also reached from OffState.stop, so calling stop before any fetch still needs init
            // to have set the handler.
            mApcsInfoHandler.stop();
        }

    }

    private final IBusinessExecutor mBusinessExecutor;

    private final IAutoConfigTaskFactory mApcsFetchTaskFactory;

    /**
     * Set in init; null until then, and every state except Off dereferences it.
     */
    private IApcsInfoHandler mApcsInfoHandler;

    private IApcsMnoConfigInfoFactory mApcsMnoConfigInfoFactory;

    private IState mState;

    /**
     * Replaced on each outer startFetchConfiguration call; results of a fetch already in flight go
     * to the newest callback.
     */
    private IVolteConfigurationCallback<IMoNode> mCallBack;

    @Inject
    public VolteApcsFetchController(IAutoConfigTaskFactory taskFactory,
            IBusinessExecutor executor, ISimCard simCard, IVolteConfigParser parser) {
        mApcsFetchTaskFactory = Preconditions.checkNotNull(taskFactory,
                "VolteTaskFactory can't be null!!");
        mBusinessExecutor = Preconditions.checkNotNull(executor, "BusinessExecutor can't be null!!");
        // Assigned directly rather than via changeState, so no onEntry runs at construction.
        mState = new OffState();
    }

    @Override
    public void init(IInjector injector) {
        mApcsMnoConfigInfoFactory = Preconditions.checkNotNull(
                injector.getInstance(IApcsMnoConfigInfoFactory.class),
                "ApcsMnoConfigInfoFactory can't be null!!");
        // The factory is asked for a handler with a null argument, and the handler is then
        // initialised with the same injector as this controller.
        mApcsInfoHandler = mApcsMnoConfigInfoFactory.getApcsInfoHandler(null);
        mApcsInfoHandler.init(injector);
    }

    @Override
    public void startFetchConfiguration(IVolteConfigurationCallback<IMoNode> callBack) {
        Preconditions.checkNotNull(callBack);
        // Stored before dispatch because the state reads mCallBack both in its precondition check
        // and when reporting the result.
        mCallBack = callBack;
        try {
            mState.startFetchConfiguration(mApcsInfoHandler.getBasicRequest());
        } catch (IllegalSimInfoException e) {
            // Request-building errors go straight to the callback with no state change, while a
            // call in the wrong state throws IllegalStateException to the caller.
            mCallBack.onFailure(e);
        } catch (MalformedURLException e) {
            mCallBack.onFailure(e);
        }
    }

    /**
     * onEntry runs after the assignment, so anything it dispatches through mState already reaches
     * the new state.
     */
    private void changeState(IState newState) {
        Preconditions.checkNotNull(newState);
        Log.d(TAG, "ChangeState From [" + mState.getClass().getSimpleName() + "] To["
                + newState.getClass().getSimpleName() + "]");
        mState = newState;
        mState.onEntry();
    }

    @Override
    public void start() {
        mState.start();
    }

    @Override
    public void stop() {
        mState.stop();
    }

    @Override
    public void deInit() {
        // Goes straight to the handler whatever the current state is.
        mApcsInfoHandler.deInit();
    }

}
