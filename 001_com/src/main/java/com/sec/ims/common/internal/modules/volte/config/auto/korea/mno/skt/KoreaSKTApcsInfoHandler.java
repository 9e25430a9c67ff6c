/*
 * Talks to the SKT APCS server over HTTPS to fetch the VoLTE configuration XML and reacts to each
 * response status. getURL supplies the address, with the version as a query parameter, and
 * populateBasicReqHeaders stamps the shared headers on the first request. handleResponse either
 * parses a 200 body into an IMoNode, answers a 401 with a digest-signed follow-up request, or
 * schedules retries through the callback. Retry state, the nonce and the SIM data come from
 * inherited methods such as canRetry, getNextRetryInterval and getNonce.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsActionCallback;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.KoreaDefaultApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Operator specific network implementation for fetching APCS XML.
 *
 */
public class KoreaSKTApcsInfoHandler extends KoreaDefaultApcsInfoHandler {

    private static final String TAG = KoreaSKTApcsInfoHandler.class.getSimpleName();

    private static final int CONNECTION_TIMEOUT = 10000;

    private static final int READ_DATA_TIMEOUT = 30000;

    private static final String DOMAIN_NAME = "apcs.operator.example/VoLTE/Config";

    private static final String PARAM_CONTENT_LENGTH_KEY = "Content-Length";

    private static final String PARAM_CONTENT_LENGTH_VAL = "0";

    private static final String PARAM_CONNECTION_KEY = "Connection";

    private static final String PARAM_CONNECTION_VAL = "close";

    private static final String PARAM_VOLTE_USERID_KEY = "X-VOLTE-USER-ID";

    private static final String PARAM_VOLTE_SERVICEID_KEY = "X-SERVICE-ID";

    private static final String PARAM_SERVICE_NAME_VAL = "VOLTE";

    private static final String PARAM_VOLTE_URI_KEY = "uri";

    private static final String PARAM_VOLTE_USERNAME_KEY = "username";

    private static final String PARAM_VOLTE_RESPONSE_KEY = "response";

    private static final String HEADR_RETRY_AFTER = "RetryAfter";

    private static final String DEFAULT_VERSION_VAL = "1.0.0.0";

    private final String mVersion;
    private final IDeviceInfo mDeviceInfo;

    @Inject
    public KoreaSKTApcsInfoHandler(@Nullable @Assisted String version, ISimCard simCard,
            HttpClient httpClient, IDeviceInfo info, IBusinessExecutor executor) {
        super(simCard, httpClient, executor);
        mVersion = Preconditions.checkNotNull((version == null || "".equals(version)) ? DEFAULT_VERSION_VAL : version,
                "Version can't be null!!");
        mDeviceInfo = Preconditions.checkNotNull(info, "Device info can't be null!!");
    }

    @Override
    public URL getURL() {
        URL retUrl = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("https://").append(DOMAIN_NAME).append("?");
            appendParameterToQuery(builder, "vers", mVersion);
            retUrl = new URL(builder.toString());
        } catch (UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown as an unchecked Error, so callers never receive
            // a null URL.
            throw new Error("Can't continue without proper URL!!");
        } catch (MalformedURLException e) {
            throw new Error("Can't continue without proper URL!!");
        }

        return retUrl;
    }

    /**
     * Used by both the initial request (through populateBasicReqHeaders) and the 401 follow-up, so
     * both carry the same User-Agent, user-id and service-id headers; it returns the same request
     * object for chaining.
     */
    private IHttpClient.IHttpRequest addBasicRequestHeaders(IHttpClient.IHttpRequest httpReq) {
        // The User-Agent is the model and the display joined by a slash; e.g. model "M" and
        // display "D" give "M/D".
        httpReq.addHeaderField("User-Agent",
                mDeviceInfo.getDeviceModel() + "/" + mDeviceInfo.getDisplay());
        httpReq.addHeaderField(PARAM_VOLTE_USERID_KEY, getUsername());
        httpReq.addHeaderField(PARAM_VOLTE_SERVICEID_KEY, PARAM_SERVICE_NAME_VAL);
        httpReq.addHeaderField(PARAM_CONNECTION_KEY, PARAM_CONNECTION_VAL);
        httpReq.addHeaderField(PARAM_CONTENT_LENGTH_KEY, PARAM_CONTENT_LENGTH_VAL);
        httpReq.setConnectionTimeout(CONNECTION_TIMEOUT);
        httpReq.setReadDataTimeout(READ_DATA_TIMEOUT);
        return httpReq;
    }

    /**
     * Builds the Authorization header for the challenge answer from the server's nonce, the SIM id
     * and the username. A missing hash algorithm or unusable SIM data surfaces as an exception,
     * which the 401 branch turns into onFailure.
     */
    private IHttpClient.IHttpRequest addChallengeReqHeaders(IHttpClient.IHttpRequest challengeRequest)
            throws NoSuchAlgorithmException, IllegalSimInfoException {
        // response = MD5(nonce + ":" + SHA-256(SIM id))
        String simIdDigest = calculateDigest("SHA-256", getSimID());
        String nonceWithDigest = getNonce() + ":" + simIdDigest;
        String responseDigest = calculateDigest("MD5", nonceWithDigest);
        Log.d(TAG, "Nonce value = " + getNonce());
        // The value starts with whatever getAuthorizationHeader returns, followed by the username,
        // the fixed uri and the computed response fields, each after a comma.
        String authValues = getAuthorizationHeader() + ", " + PARAM_VOLTE_USERNAME_KEY + "=\""
                + getUsername() + "\", " + PARAM_VOLTE_URI_KEY + "=\"/VoLTE/Config\", "
                + PARAM_VOLTE_RESPONSE_KEY + "=\"" + responseDigest + "\"";
        challengeRequest.addHeaderField("Authorization", authValues);
        return challengeRequest;
    }

    /**
     * Both the name and the value are form-encoded as UTF-8; e.g. the value "1 0" is appended as
     * "1+0". No '&' is added, so this suits a single parameter.
     */
    private void appendParameterToQuery(StringBuilder stringBuilder, String name, String value)
            throws UnsupportedEncodingException {
        stringBuilder.append(URLEncoder.encode(name, "utf-8"));
        stringBuilder.append("=");
        stringBuilder.append(URLEncoder.encode(value, "utf-8"));
    }

    @Override
    protected void populateBasicReqHeaders(IHttpClient.IHttpRequest req) {
        addBasicRequestHeaders(req);
    }

    /**
     * Reports each outcome only through the callback; it returns true for the 401 and
     * unlisted-status branches and false for 200, 404 and 503.
     */
    @Override
    protected boolean handleResponse(IHttpClient.IHttpResponse resp, IApcsActionCallback callback) {
        boolean retVal = false;

        switch (resp.getStatusLine()) {
            case RESP_SUCCESS:
                InputStream stream;
                try {
                    // If the body stream can't be opened, the attempt is retried after the next
                    // interval rather than failed.
                    stream = resp.getInputStream();
                    handleApcsConfigData(stream,
                            new IVolteConfigurationCallback<IMoNode>() {

                                @Override
                                public void onSuccess(IMoNode product) {
                                    callback.onSuccess(product);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // The parse exception is dropped; the caller learns only that
                                    // the attempt failed.
                                    callback.onFailure();
                                }

                            });
                } catch (IOException e1) {
                    callback.onRetry(getNextRetryInterval());
                }
                break;
            case RESP_UNAUTHORIZED:
                IHttpClient.IHttpRequest req;
                try {
                    // processAuthHeader runs on the 401 response before the new request is built
                    // and signed using getNonce and getAuthorizationHeader.
                    processAuthHeader(resp);
                    req = prepareHttpRequest();
                    req = addBasicRequestHeaders(req);
                    req = addChallengeReqHeaders(req);
                    // The new request carries the basic headers plus Authorization, and it is
                    // handed back to the callback rather than sent here.
                    callback.onChallenge(getCustomRequest(req));
                } catch (NoSuchAlgorithmException | IllegalSimInfoException e1) {
                    callback.onFailure();
                }
                retVal = true;
                break;
            case RESP_NOT_FOUND:
                // 404 is treated as final, and no retry is attempted.
                callback.onFailure();
                break;
            case RESP_SERVICE_UNAVAIL:
                if (canRetry()) {
                    Map<String, List<String>> headerMap = resp.getHeaderFields();
                    long retryTimer = getNextRetryInterval();
                    // The first header value that parses as a long replaces the default interval;
                    // e.g. the values "soon" and "120" give 120. If none of them parse, the next
                    // retry interval is kept.
                    if (headerMap.containsKey(HEADR_RETRY_AFTER)) {
                        for (String val : headerMap.get(HEADR_RETRY_AFTER)) {
                            try {
                                retryTimer = Long.parseLong(val);
                                break;
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    callback.onRetry(retryTimer);
                } else {
                    callback.onMaxRetryReached();
                }
                break;
            default:
                // anything other than mentioned above, we will do retry only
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

}
