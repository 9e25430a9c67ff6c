/*
 * Fetches VoLTE configuration over HTTPS and, when the server asks for it, enrolls the subscriber
 * with a join PUT before fetching again. A config request goes through handleResponse: 200 parses
 * the body, 401 answers a digest challenge, 404 switches to JoinReqState, and other codes retry.
 * JoinReqState sends a PUT to the join endpoint, answers its own 401 challenge, and on 200 moves
 * back to BasicReqState so config is fetched again. A config tree whose EMBEDDED_SERVICE/VOLTE
 * value is not "1" also leads to a join. Join attempts share mJoinRetryCount, which is reset each
 * time JoinReqState is entered and is bumped on every join send.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.auto.BaseVolteApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsActionCallback;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsHttpRequest;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.KoreaDefaultApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient.HttpException;
import com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest;
import com.sec.ims.common.internal.utils.IHttpClient.IHttpResponse;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

public class KoreaKTApcsInfoHandler extends KoreaDefaultApcsInfoHandler {

    public final static String SERVICE_ID_VOLTE = "VOLTE";
    public final static String SERVICE_ID_PSVT = "PSVT";

    private final static String TAG = KoreaKTApcsInfoHandler.class.getSimpleName();
    private final IDeviceInfo mDeviceInfo;

    private final static String PROTOCOL_HTTPS = "https://";
    private final static String DOMAIN_NAME = "203.0.113.10:9443/Config";
    private final static String JOIN_NAME = "203.0.113.10:9443/Join";

    /**
     * The constructor substitutes this when the version is null or empty, so the URL always
     * carries a vers parameter.
     */
    private final static String DEFAULT_VERSION_VAL = "0.0.0.0";

    private final static String CLIENT_VENDOR_VAL = "&client_vendor=SECM&client_version=1.0&terminal_vendor=SECM&terminal_model=";
    private final static String TERMINAL_SW_VERS_VAL = "&terminal_sw_version=VOLTE_TEST";

    private static final String USER_AGENT_VAL = "KT-client/VOLTE;";
    private static final String DEVICE_TYPE_VAL = ";Device_Type=Android_Phone;Net_Type=LTE;";
    private static final String VERSION_TAG = "?vers=";

    /**
     * Completes the uri field of the config challenge header as uri="/Config", followed by the
     * separator before the response field.
     */
    private static final String PARAM_VOLTE_URI_VAL = "=\"/Config\", ";
    private static final String PARAM_VOLTE_RESPONSE = "response";
    private static final String PARAM_VOLTE_URI = "uri";
    private static final String PARAM_VOLTE_USERNAME = "username";
  // Timer
    private static final long JOIN_TIMER1 = 2000;
    private static final long JOIN_TIMER2 = 4000;
    private static final long JOIN_TIMER3 = 4000;
    private static final long JOIN_TIMER4 = 4000;
  // Header params
    private static final String PARAM_EXPECT_VAL = "100-continue";
    private static final String PARAM_EXPECT = "Expect";
    private static final String PARAM_VOLTE_USERID = "X-RCS-USER-ID";
    private static final String PARAM_VOLTE_SERVICE_TYPE = "X-RCS-SERVICE-TYPE";
    private static final String PARAM_VOLTE_IMEI = "X-RCS-SERVICE-IMEI";
    private static final String CONN_DIRECTIVE_VAL = "close";
    private static final String CONTENT_LEN_VAL = "0";
    /**
     * Counts join PUTs sent since JoinReqState was last entered. It is read minus one, so 0 means
     * none sent yet.
     */
    private AtomicInteger mJoinRetryCount = new AtomicInteger(DEFAULT_COUNT_VAL);
    private final int JOIN_MAX_RETRY_COUNT = 4;
    /**
     * Maps a join retry key to its delay in milliseconds. The keys start at BASE_RETRY_MAP_VAL,
     * and initJoinTimerMap fills it once from the constructor.
     */
    private final Map<Integer, Long> JOIN_RETRY_TIMER_MAP = new HashMap<Integer, Long>();

    private static final int CONNECTION_TIMEOUT = 10 * 1000; // 10 seconds
    private static final int READ_DATA_TIMEOUT = 30 * 1000; // 30 seconds

    private final String mVersion;

    @Inject
    public KoreaKTApcsInfoHandler(@Assisted @Nullable String version, ISimCard simCard, HttpClient httpClient,
            IDeviceInfo deviceInfo, IBusinessExecutor businessExecutor) {
        super(simCard, httpClient, businessExecutor);
        this.mDeviceInfo = Preconditions.checkNotNull(deviceInfo, "Device information can't be null!!");
        this.mVersion = Preconditions.checkNotNull(((version == null) || ("".equals(version))) ? DEFAULT_VERSION_VAL : version,
                "Version can't be null!!");
        initJoinTimerMap();
    }

    @Override
    protected URL getURL() {
        URL retVal = null;

        try {
            retVal = new URL(PROTOCOL_HTTPS + DOMAIN_NAME
                    + VERSION_TAG + mVersion
                    + CLIENT_VENDOR_VAL + mDeviceInfo.getDeviceModel()
                    + TERMINAL_SW_VERS_VAL);
        } catch (MalformedURLException e) {
            throw new Error("Can't proceed with malformed URL format!!");
        }

        return retVal;
    }

    /**
     * Sets the identity headers shared by config requests. The user ID comes from getUsername, the
     * IMEI header from getSimID, and the service type is always VOLTE. Content-Length is forced to
     * 0 because the request has no body.
     */
    private IHttpRequest addBasicHeaders(IHttpRequest getRequest)
            throws IllegalSimInfoException {
        getRequest.addHeaderField("User-Agent", USER_AGENT_VAL + mDeviceInfo.getDeviceModel() + DEVICE_TYPE_VAL);
        getRequest.addHeaderField(PARAM_VOLTE_USERID, getUsername());
        getRequest.addHeaderField(PARAM_VOLTE_IMEI, getSimID());
        getRequest.addHeaderField(PARAM_VOLTE_SERVICE_TYPE, SERVICE_ID_VOLTE);
        getRequest.addHeaderField("Connection", CONN_DIRECTIVE_VAL);
        getRequest.addHeaderField("Content-Length", CONTENT_LEN_VAL);

        getRequest.setConnectionTimeout(CONNECTION_TIMEOUT);
        getRequest.setReadDataTimeout(READ_DATA_TIMEOUT);
        return getRequest;
    }

    /**
     * Builds the digest response from SHA-256 of the SIM ID, then MD5 of "<nonce>:<that digest>".
     * It appends username, uri "/Config" and response to the header text from
     * getAuthorizationHeader. processAuthHeader must already have run so that the nonce comes from
     * the server's 401.
     */
    private IHttpRequest addBasicChallengeReqHeaders(IHttpRequest httpReq) throws NoSuchAlgorithmException {
        String simIdDigest = calculateDigest("SHA-256", getSimID());
        String nonceAndDigest = getNonce() + ":" + simIdDigest;
        String responseDigest = calculateDigest("MD5", nonceAndDigest);
        String authValues = getAuthorizationHeader()
                + ", " +
                PARAM_VOLTE_USERNAME + "=" + "\"" + getUsername() + "\"" + ", "
                + PARAM_VOLTE_URI + PARAM_VOLTE_URI_VAL + PARAM_VOLTE_RESPONSE + "=" + "\"" + responseDigest + "\""
                ;
        Log.d(TAG, "Adding challenge authorization header");
        httpReq.addHeaderField("Authorization", authValues);
        return httpReq;
    }

    /**
     * Uses the same digest scheme as addBasicChallengeReqHeaders, but with uri "/Join", for
     * answering a 401 from the join endpoint.
     */
    private IHttpRequest addJoinChallengeReqHeaders(IHttpRequest httpReq) throws NoSuchAlgorithmException {
        String simIdDigest = calculateDigest("SHA-256", getSimID());
        String nonceAndDigest = getNonce() + ":" + simIdDigest;
        String responseDigest = calculateDigest("MD5", nonceAndDigest);
        String authValues = getAuthorizationHeader()
                + ", " +
                PARAM_VOLTE_USERNAME + "=" + "\"" + getUsername() + "\"" + ", "
                + PARAM_VOLTE_URI + "=" + "\"" + "/Join" + "\"" + ", "
                + PARAM_VOLTE_RESPONSE + "=" + "\"" + responseDigest + "\""
                ;
        httpReq.addHeaderField("Authorization", authValues);
        return httpReq;
    }

    @Override
    protected void populateBasicReqHeaders(IHttpRequest req) throws IllegalSimInfoException {
        addBasicHeaders(req);
    }

    /**
     * Wraps a join PUT so that each send counts against the join retry limit.
     */
    protected IApcsHttpRequest getCustomJoinRequest(final IHttpRequest basicRequest) {
        return new IApcsHttpRequest() {

            @Override
            public IHttpResponse sendHttpRequest() throws HttpException {
                // Counted before the PUT, so an attempt that throws still uses up one retry.
                mJoinRetryCount.addAndGet(DELTA);
                return basicRequest.doHttpPut();

            }
        };
    }

    /**
     * Unlike getCustomJoinRequest, this wrapper does not increment mJoinRetryCount, so a challenge
     * answer does not use up a join retry.
     */
    protected IApcsHttpRequest getCustomJoinChallengeRequest(final IHttpRequest basicRequest) {
        return new IApcsHttpRequest() {

            @Override
            public IHttpResponse sendHttpRequest() throws HttpException {
                return basicRequest.doHttpPut();
            }
        };
    }

    @Override
    protected boolean handleResponse(IHttpResponse resp, final IApcsActionCallback callback) {
        boolean retVal = false;
        // Every branch except a failed 404 follow-up returns true.
        switch (resp.getStatusLine()) {
            case RESP_SUCCESS:
                try {
                    InputStream stream = resp.getInputStream();
                    handleApcsConfigData(stream, new IVolteConfigurationCallback<IMoNode>() {

                        @Override
                        public void onSuccess(IMoNode product) {
                            handleParseSuccess(product, callback);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            callback.onFailure();
                        }
                    });
                } catch (IOException e) {
                    // A failure reading the body leads to a retry, while a parse failure reported
                    // through onFailure ends the attempt.
                    callback.onRetry(getNextRetryInterval());
                }
                retVal = true;
                break;
            // Rebuilds the config request with a digest Authorization header and hands it to the
            // callback as the next request to send.
            case RESP_UNAUTHORIZED:
                try {
                    IHttpRequest nextReq = processUnAuthBasicResp(resp);
                    IApcsHttpRequest cutomReq = getCustomRequest(nextReq);
                    callback.onChallenge(cutomReq);
                } catch (NoSuchAlgorithmException | IllegalSimInfoException e) {
                    callback.onFailure();
                }
                retVal = true;
                break;
            case RESP_NOT_FOUND:
                // Not known to the server yet: join the VoLTE service first.
                changeState(new JoinReqState(SERVICE_ID_VOLTE));
                // The request obtained here is issued after the state change to JoinReqState.
                // retVal stays false only if building it fails.
                try {
                    callback.onChallenge(getBasicRequest());
                    retVal = true;
                } catch (IllegalSimInfoException | MalformedURLException e) {
                    callback.onFailure();
                }
                break;
            default:
                // Status codes with no case of their own use the base class's retry schedule, not
                // the join schedule.
                if (canRetry()) {
                    callback.onRetry(getNextRetryInterval());
                } else {
                    callback.onMaxRetryReached();
                }
                retVal = true;
                break;
        }
        return retVal;
    }

    /**
     * Fills four consecutive keys starting at BASE_RETRY_MAP_VAL, one for each of the
     * JOIN_MAX_RETRY_COUNT join retries.
     */
    private void initJoinTimerMap() {
        JOIN_RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL, JOIN_TIMER1);
        JOIN_RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 1, JOIN_TIMER2);
        JOIN_RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 2, JOIN_TIMER3);
        JOIN_RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 3, JOIN_TIMER4);
    }

    private void handleParseSuccess(IMoNode configTree, IApcsActionCallback callback) {
        Preconditions.checkNotNull(configTree);
        Preconditions.checkNotNull(callback);

        boolean hasToJoin = false;
        // If the node is missing or holds anything but "1" (for example "0"), a join is started
        // instead of reporting success.
        IMoNode volteNode = configTree.getNode("EMBEDDED_SERVICE/VOLTE");

        if (volteNode != null) {
            String value = volteNode.getValue();
            if (!"1".equals(value)) {
                hasToJoin = true;
            }
        } else {
            hasToJoin = true;
        }
        if (hasToJoin) {
            String serviceTag = SERVICE_ID_VOLTE;

            changeState(new JoinReqState(serviceTag));
            try {
                callback.onChallenge(getBasicRequest());
            } catch (IllegalSimInfoException | MalformedURLException e) {
                callback.onFailure();
            }
        } else {
            callback.onSuccess(configTree);
        }
    }

    /**
     * Throws instead of returning a delay once the limit is reached, so callers check canJoinRetry
     * first.
     */
    private long getNextJoinRetryInterval() {
        if (!canJoinRetry()) {
            throw new IllegalStateException("Maximum retry limit reached!!");
        }
        // The key equals mJoinRetryCount, the number of join sends so far. For example, after the
        // first send getJoinRetryCount is 0 and the lookup key is 1.
        return JOIN_RETRY_TIMER_MAP.get(getJoinRetryCount() + 1);
    }

    private int getMaxJoinRetryCount() {
        return JOIN_MAX_RETRY_COUNT;
    }

    /**
     * The count minus one: -1 before any send, 0 after the first send.
     */
    private int getJoinRetryCount() {
        return mJoinRetryCount.get() - DELTA;
    }

    /**
     * Allows requests until four retries after the first send. With five sends the retry count is
     * 4, 4 < 4 is false, and further join requests are refused.
     */
    private boolean canJoinRetry() {
        return (getJoinRetryCount() < getMaxJoinRetryCount());
    }

    /**
     * The order matters: processAuthHeader captures the server's challenge before the digest
     * headers are computed from the nonce.
     */
    private IHttpRequest processUnAuthBasicResp(IHttpResponse resp) throws NoSuchAlgorithmException {
        processAuthHeader(resp);
        IHttpRequest req = prepareHttpRequest();
        req = addBasicHeaders(req);
        return addBasicChallengeReqHeaders(req);
    }

    /**
     * Join counterpart of processUnAuthBasicResp. It rebuilds the join PUT for the same service
     * tag and adds the /Join digest header.
     */
    private IHttpRequest processUnAuthJoinResp(IHttpResponse resp, String serviceTag) throws NoSuchAlgorithmException, MalformedURLException {
        processAuthHeader(resp);
        IHttpRequest req = constructBasicJoinrequest(serviceTag);
        return addJoinChallengeReqHeaders(req);
    }

    /**
     * Builds the join PUT. It carries the same identity headers as a config request plus an Expect
     * header, and sets no User-Agent or Content-Length itself.
     */
    private IHttpRequest constructBasicJoinrequest(String serviceTag) throws MalformedURLException {
        String phoneNumber = getUsername();
        URL joinurl = new URL(PROTOCOL_HTTPS + JOIN_NAME);
        IHttpRequest putRequest = prepareHttpRequest(joinurl);

        // Asks the server to accept the request headers before the body is sent.
        putRequest.addHeaderField(PARAM_EXPECT, PARAM_EXPECT_VAL);
        putRequest.addHeaderField(PARAM_VOLTE_USERID, phoneNumber);
        putRequest.addHeaderField(PARAM_VOLTE_SERVICE_TYPE, serviceTag);
        putRequest.addHeaderField(PARAM_VOLTE_IMEI, getSimID());
        putRequest.addHeaderField("Connection", CONN_DIRECTIVE_VAL);
        putRequest.setConnectionTimeout(CONNECTION_TIMEOUT);
        putRequest.setReadDataTimeout(READ_DATA_TIMEOUT);
        return putRequest;
    }

    private void resetJoinCount() {
        mJoinRetryCount.set(DEFAULT_COUNT_VAL);
    }

    /**
     * Handler state while the device joins a service. It is entered on a 404 or when the config
     * does not enable VoLTE, and onEntry resets the join counter.
     */
    protected class JoinReqState extends BaseVolteApcsInfoHandler.BaseState {

        private String mServiceTag;

        public JoinReqState(String tag) {
            super();
            mServiceTag = Preconditions.checkNotNull(tag);
        }

        @Override
        public void stop() throws IllegalStateException {
            changeState(new StoppedState());
        }

        @Override
        public IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException, MalformedURLException {
            // Refuses to build a new join once the retry limit is used up. The exception is
            // unchecked and is not among those the callers above catch.
            if (!canJoinRetry()) {
                throw new IllegalStateException("No more new request allowed!!");
            }

            IHttpRequest basicReq = constructBasicJoinrequest(mServiceTag);
            populateBasicReqHeaders(basicReq);
            return getCustomJoinRequest(basicReq);
        }

        @Override
        public boolean processResp(IHttpResponse resp, IApcsActionCallback callBack) {
            Preconditions.checkNotNull(resp);
            Preconditions.checkNotNull(callBack);

            boolean retVal = false;
            switch (resp.getStatusLine()) {
                case RESP_SUCCESS:
                    // A successful join returns to config fetching, and the next request is handed
                    // to the callback as the follow-up.
                    changeState(new BasicReqState());
                    try {
                        callBack.onChallenge(KoreaKTApcsInfoHandler.this.getBasicRequest());
                    } catch (IllegalSimInfoException | MalformedURLException e) {
                        callBack.onFailure();
                    }
                    retVal = true;
                    break;

                // Join challenges are answered with a wrapper that leaves the retry count
                // unchanged.
                case RESP_UNAUTHORIZED:
                    try {
                        IHttpRequest nextReq = processUnAuthJoinResp(resp, mServiceTag);
                        IApcsHttpRequest cutomReq = getCustomJoinChallengeRequest(nextReq);
                        callBack.onChallenge(cutomReq);
                    } catch (NoSuchAlgorithmException | IllegalSimInfoException
                            | MalformedURLException e) {
                        callBack.onFailure();
                    }
                    retVal = true;
                    break;

                // Treated as final, with no retry, unlike other unexpected codes.
                case RESP_SERVICE_UNAVAIL:
                    callBack.onFailure();
                    retVal = true;
                    break;

                // Retries with the join delay table while canJoinRetry allows. Past the limit it
                // reports failure rather than onMaxRetryReached.
                default:
                    if (canJoinRetry()) {
                        callBack.onRetry(getNextJoinRetryInterval());
                    } else {
                        callBack.onFailure();
                    }
                    retVal = true;
                    break;
            }

            return retVal;
        }

        /**
         * Every entry into this state restarts the join retry budget from zero.
         */
        @Override
        public void onEntry() {
            resetJoinCount();
        }
    }

}
