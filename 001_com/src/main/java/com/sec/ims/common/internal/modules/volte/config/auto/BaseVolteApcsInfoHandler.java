/*
 * Drives the fetch of VoLTE configuration from a configuration server through a small state
 * machine. Every public call is forwarded to the current IState: CreateState until start() moves
 * it to BasicReqState, and StoppedState after stop(). In BasicReqState the handler builds GET
 * requests from subclass hooks for URL and headers, counts each basic send to bound retries, and
 * passes non-400 responses to the subclass's handleResponse. Helpers parse a WWW-Authenticate
 * challenge into realm and nonce and produce hex digests. Fetched configuration streams are handed
 * to a parser task on the business executor.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseVolteApcsInfoHandler implements IApcsInfoHandler {

    protected static final String PROTOCOL_HTTPS = "https://";
    protected static final int DEFAULT_COUNT_VAL = 0;
    protected static final int DELTA = 1;

    private static final String HEX = "0123456789abcdef";
    protected static final String PARAM_AUTHORIZATION_KEY = "Authorization";

    /**
     * Counts basic requests sent since the last resetCount; only the wrapper from
     * getCustomBasicRequest increments it, and canRetry reads it through getRetryCount.
     */
    private AtomicInteger mFetchCount = new AtomicInteger(DEFAULT_COUNT_VAL);
    /**
     * Holds the trimmed WWW-Authenticate value from the last processAuthHeader call and stays null
     * until that runs.
     */
    private String mAuthorizationHeader;
    private String mRealm;
    //caches the realm value
    private String mNonce;
    //caches the nonce value received in www-authenticate header

    protected static final String DIGEST_ALG_MD5 = "MD5";
    protected static final String DIGEST_ALG_SHA_256 = "SHA-256";

    protected final ISimCard mSimCard;
    protected final HttpClient mHttpClient;
    /**
     * Current state; every lifecycle and request call delegates here, and only the constructor or
     * changeState replace it.
     */
    protected IState mState;

    //this would be needed for initiating apcs parser task
    private IApcsMnoConfigInfoFactory mApcsMnoConfigInfoFactory;
    private final IBusinessExecutor mExector;

    /**
     * A null client, SIM card or executor is rejected with NullPointerException carrying the given
     * message. The initial CreateState is assigned directly, so its onEntry does not run and
     * nothing is fetched until start() is called.
     */
    protected BaseVolteApcsInfoHandler(final ISimCard simCard, final HttpClient httpClient, final IBusinessExecutor exector) {

        mHttpClient = Preconditions.checkNotNull(httpClient, "HttpClient can't be null!!");
        mSimCard = Preconditions.checkNotNull(simCard, "SimCard can't be null!!");
        mExector = Preconditions.checkNotNull(exector, "Executor can't be null!!");

        mState = new CreateState();
    }

    @Override
    public void start() throws IllegalStateException {
        mState.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mState.stop();
    }

    @Override
    public void init(final IInjector injector) {
        // init must run before handleApcsConfigData, because the parser factory is set only here;
        // a missing binding fails at once with NullPointerException.
        mApcsMnoConfigInfoFactory = Preconditions.checkNotNull(injector.getInstance(IApcsMnoConfigInfoFactory.class), "ApcsMnoConfigInfoFactory can't be null!!");
    }

    @Override
    public void deInit() {
    }

    protected void resetCount() {
        mFetchCount.set(DEFAULT_COUNT_VAL);
    }

    /**
     * The state is assigned before onEntry runs because CreateState.onEntry calls start(), which
     * changes state again; in the reverse order the outer assignment would overwrite the nested
     * BasicReqState.
     */
    protected void changeState(final IState state) {
        mState = state;
        mState.onEntry();
    }

    protected int getRetryCount() {
        // Returns the fetch count minus one: -1 before any send and 0 after the first, so it
        // counts the sends beyond the first.
        return mFetchCount.get() - DELTA;
    }

    protected IHttpClient.IHttpRequest prepareHttpRequest() {
        return mHttpClient.createHttpRequest(getURL());
    }

    protected IHttpClient.IHttpRequest prepareHttpRequest(final URL url) {
        return mHttpClient.createHttpRequest(url);
    }

    protected IApcsHttpRequest getCustomBasicRequest(final IHttpClient.IHttpRequest basicRequest) {
        // Each sendHttpRequest increments the counter before the GET, so a send that throws
        // HttpException still uses up an attempt.
        return new IApcsHttpRequest() {
            @Override
            public IHttpClient.IHttpResponse sendHttpRequest() throws IHttpClient.HttpException {
                //Do basic request specific processing
                mFetchCount.addAndGet(DELTA);
                return basicRequest.doHttpGet();
            }
        };
    }

    protected IApcsHttpRequest getCustomRequest(final IHttpClient.IHttpRequest req) {
        // Unlike the basic wrapper, this leaves the fetch counter alone, so follow-up requests
        // sent through it do not consume retries.
        return new IApcsHttpRequest() {
            @Override
            public IHttpClient.IHttpResponse sendHttpRequest() throws IHttpClient.HttpException {
                return req.doHttpGet();
            }
        };
    }

    @Override
    public IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException, MalformedURLException {
        return mState.getBasicRequest();
    }

    @Override
    public boolean processResp(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack) {
        return mState.processResp(resp, callBack);
    }

    public interface IState {
        void start() throws IllegalStateException;
        void stop() throws IllegalStateException;
        IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException, MalformedURLException;
        boolean processResp(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack);
        void onEntry();

    }

    /**
     * Expects a WWW-Authenticate header whose first two comma-separated entries are key=value
     * pairs, realm first and nonce second. For example, Digest realm="ims", nonce="abc" yields
     * realm ims and nonce abc. The method always returns true.
     */
    protected boolean processAuthHeader(final IHttpClient.IHttpResponse basicResp) {
        mAuthorizationHeader = basicResp.getHeaderFields().get("WWW-Authenticate").get(0);  //read the www-authenticate header
        mAuthorizationHeader = mAuthorizationHeader.trim();
        final String[] tempArr = mAuthorizationHeader.split(",");  //separate out into array of [realm=<>, nonce=<>, ...]
        mRealm = tempArr[0].split("=", 2)[1];   //get the realm value and remove the quotes
        mRealm = mRealm.replace("\"", "");
        mNonce = tempArr[1].split("=", 2)[1];
        mNonce = mNonce.replace("\"", "");

        return true;
    }

    protected String calculateDigest(final String algorithm, final String str) throws NoSuchAlgorithmException {
        // Encodes str with the platform default charset before hashing. An algorithm name the
        // runtime lacks raises NoSuchAlgorithmException; the class offers DIGEST_ALG_MD5 and
        // DIGEST_ALG_SHA_256 as names.
        final MessageDigest digest = MessageDigest.getInstance(algorithm);
        final byte hashedbytes[] = digest.digest(str.getBytes());
        return toHexString(hashedbytes);
    }

    /**
     * Produces two lowercase hex digits per byte, high nibble first. Masking with 0x0F undoes sign
     * extension, so byte -1 (0xFF) gives "ff" and 0x1A gives "1a". A null or empty array gives an
     * empty string.
     */
    protected String toHexString(final byte buf[]) {
        if (buf == null) {
            return "";
        }

        final StringBuilder data = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            data.append(HEX.charAt((buf[i] >> 4) & 0x0F)).append(HEX.charAt(buf[i] & 0x0F));
        }
        return data.toString();
    }

    protected String getRealm() {
        return mRealm;
    }

    protected String getAuthorizationHeader() {
        return mAuthorizationHeader;
    }

    protected String getNonce() {
        return mNonce;
    }

    protected boolean canRetry() {
        // Allows a basic request while the sends beyond the first stay below the maximum. With a
        // maximum of 2, sends 1 to 3 are allowed and the fourth is refused: one initial try plus
        // two retries.
        return getRetryCount() < getmaxRetryCount();
    }

    /**
     * Called by BasicReqState for every status other than 400; its return value becomes the result
     * of processResp.
     */
    protected abstract boolean handleResponse(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack);
    protected abstract long getNextRetryInterval();
    /**
     * Supplies the target for the no-argument prepareHttpRequest.
     */
    protected abstract URL getURL();
    /**
     * Invoked on each new basic request before it is wrapped, and may reject SIM data with
     * IllegalSimInfoException.
     */
    protected abstract void populateBasicReqHeaders(final IHttpClient.IHttpRequest req) throws IllegalSimInfoException;
    protected abstract int getmaxRetryCount();

    /**
     * Default for every state: each operation throws IllegalStateException naming the concrete
     * state, and onEntry does nothing, so subclasses override only the transitions they allow.
     */
    public class BaseState implements IState {

        @Override
        public void start() throws IllegalStateException {
            throw new IllegalStateException("Start can't be called in State [" + getClass().getSimpleName() + "]");
        }

        @Override
        public void stop() throws IllegalStateException {
            throw new IllegalStateException("Stop can't be called in State [" + getClass().getSimpleName() + "]");
        }

        @Override
        public IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException, MalformedURLException {
            throw new IllegalStateException("getBasicRequest can't be called in State [" + getClass().getSimpleName() + "]");
        }

        @Override
        public boolean processResp(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack) {
            throw new IllegalStateException("processResp can't be called in State [" + getClass().getSimpleName() + "]");
        }

        @Override
        public void onEntry() {

        }

    }


    /**
     * Entering this state starts again at once: onEntry calls start, which resets the counter and
     * moves to BasicReqState, so StoppedState.start passes straight through to a fresh request
     * cycle.
     */
    public class CreateState extends BaseState {

        @Override
        public void start() throws IllegalStateException {
            resetCount();
            changeState(new BasicReqState());
        }

        @Override
        public void stop() throws IllegalStateException {
            changeState(new StoppedState());
        }

        @Override
        public void onEntry() {
            start();
        }

    }

    public class StoppedState extends BaseState {

        /**
         * Stopping twice is allowed and does nothing; getBasicRequest and processResp still throw
         * in this state.
         */
        @Override
        public void stop() throws IllegalStateException {
            //Do nothing as instance is already been stopped
        }

        @Override
        public void start() throws IllegalStateException {
            changeState(new CreateState());
        }
    }


    /**
     * The only state that builds requests and processes responses; start() here is inherited and
     * throws.
     */
    public class BasicReqState extends BaseState {

        @Override
        public void stop() throws IllegalStateException {
            changeState(new StoppedState());
        }

        @Override
        public IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException {
            // When retries are exhausted, IllegalStateException is thrown instead of returning
            // null.
            if (canRetry()) {
                final IHttpClient.IHttpRequest basicReq = prepareHttpRequest();
                populateBasicReqHeaders(basicReq);
                return getCustomBasicRequest(basicReq);
            }

            throw new IllegalStateException("No more new request allowed!!");
        }

        @Override
        public boolean processResp(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack) {
            // A null response or callback fails with NullPointerException before any status is
            // read.
            Preconditions.checkNotNull(resp);
            Preconditions.checkNotNull(callBack);

            boolean retVal = false;      //retVal would indicate whether the process is success or not

            final int statusLine = resp.getStatusLine();
            switch (statusLine) {
                // A 400 status is final: the callback gets onFailure and false is returned without
                // consulting the subclass.
                case RESP_BAD_REQ:
                    callBack.onFailure();
                    break;

                default:
                    retVal = handleResponse(resp, callBack);
            }

            return retVal;
        }

        @Override
        public void onEntry() {
        }
    }

    /**
     * The parsed result reaches the caller only through callBack, from the submitted task, and not
     * as a return value.
     */
    protected void handleApcsConfigData(final InputStream stream, final IVolteConfigurationCallback<IMoNode> callBack) {

        mExector.execute(mApcsMnoConfigInfoFactory.createApcsParserTask(stream, callBack));
    }
}
