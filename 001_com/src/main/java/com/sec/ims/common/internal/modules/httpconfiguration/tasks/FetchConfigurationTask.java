/*
 * Downloads a configuration document and parses it into a string map, as a task whose annotated
 * steps run in order: steps 1–4 in the resource thread and step 5 in the business thread. Step 1
 * walks the URL templates and keeps the first whose host resolves, leaving the http URL, the https
 * URL and the proxy strategy in fields that steps 2 and 3 depend on. Step 2 demands a cookie from
 * the plain-http URL, and step 3 fetches the configuration from the https URL with its query
 * parameters. Step 4 parses an input stream, matching step 3's return value, and step 5 passes the
 * map to the callback. Exceptions from the resource steps go to onErrorInResourceThread.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.tasks;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.IHttpConfigurationParser;
import com.sec.ims.common.internal.utils.IDnsClient;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FetchConfigurationTask implements ICrossThreadTask {
    private static final String TAG = FetchConfigurationTask.class.getSimpleName();
    /**
     * Milliseconds: 10 000 and 30 000.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int READ_DATA_TIMEOUT = 30 * 1000;
    private static final int SERVICE_UNAVAILABLE_CODE = 503;

    /**
     * Compared by exact string equality in getUrlSpec; only this template keeps a two-digit MNC
     * unpadded.
     */
    private static final String LEGACY_URL_TEMPLATE = "config.<mcc><mnc>.rcse";
    private static final String VENDOR = "SEC";

    private final ISimCard mSimCard;
    private final IHttpClient mHttpClient;
    private final IDnsClient mDnsClient;
    private final IDeviceInfo mDeviceInfo;
    private final SubscriberIdentity mSubscriberIdentity;
    private final ITaskFactory.IHttpConfigurationCallback mHttpConfigurationCallback;
    private final IHttpConfigurationParser mHttpConfigurationParser;
    /**
     * Not null-checked; it becomes the "vers" query value, and URLEncoder.encode throws on null
     * when the https URL is built.
     */
    private final String mCurrentVersion;
    private final String mLanguageCode;
    /**
     * List order is priority order: chooseRequestUrl takes the first template whose host resolves.
     */
    private final List<Pair<String, IHttpClient.ProxyStrategy>> mUrlTemplates;
    /**
     * These three are null until chooseRequestUrl runs; steps 2 and 3 read them.
     */
    private URL mCookieRequestUrl;
    private URL mConfigurationRequestUrl;
    private IHttpClient.ProxyStrategy mProxyStrategy;

    @Inject
    public FetchConfigurationTask(final IHttpConfigurationParser httpConfigurationParser, final ISimCard simCard,
            final IHttpClient httpClient, final IDeviceInfo deviceInfo,
            @Assisted final SubscriberIdentity subscriberIdentity,
            @Assisted final ITaskFactory.IHttpConfigurationCallback httpConfigurationCallback,
            @Assisted final String currentVersion,
            @Named("url-templates") final List<Pair<String, IHttpClient.ProxyStrategy>> urlTemplates,
            final IDnsClient dnsClient) {
        mHttpConfigurationParser = Preconditions.checkNotNull(httpConfigurationParser, "httpConfigurationParser");
        mSimCard = Preconditions.checkNotNull(simCard, "simCard");
        mHttpClient = Preconditions.checkNotNull(httpClient, "httpClient");
        mDeviceInfo = Preconditions.checkNotNull(deviceInfo, "deviceInfo");
        mSubscriberIdentity = Preconditions.checkNotNull(subscriberIdentity, "subscriberIdentity");
        mHttpConfigurationCallback = Preconditions.checkNotNull(httpConfigurationCallback, "httpConfigurationCallback");
        mCurrentVersion = currentVersion;
        mDnsClient = dnsClient;

        Locale currentLocale = Locale.getDefault();
        // Builds a tag such as "en-US" from the default locale; if the locale has no country, the
        // result ends in a bare dash, for example "en-".
        mLanguageCode = currentLocale.getLanguage().concat("-").concat(currentLocale.getCountry());
        mUrlTemplates = Preconditions.checkNotNull(urlTemplates, "urlTemplates");
    }

    /**
     * Fills the URL and proxy fields, then stops at the first template whose http host yields at
     * least one address; if none does, it throws UnknownHostException, which is reported through
     * onFailure.
     */
    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void chooseRequestUrl() throws UnknownHostException {
        Iterator<Pair<String, IHttpClient.ProxyStrategy>> iterator = mUrlTemplates.iterator();
        while (iterator.hasNext()) {
            Pair<String, IHttpClient.ProxyStrategy> currentPair = iterator.next();
            String currentUrlTemplate = currentPair.getFirst();
            String hostToCheck = getUrlSpec(currentUrlTemplate);
            Log.v(TAG, "Checking availability of " + hostToCheck);
            try {
                // Set before the DNS check, so after a full failed pass the fields hold the last
                // template's values.
                mCookieRequestUrl = getHttpUrl(currentUrlTemplate);
                mConfigurationRequestUrl = getHttpsUrl(currentUrlTemplate);
                mProxyStrategy = currentPair.getSecond();

                // An empty address array does not return, so the loop moves on to the next
                // template just as for an unresolved host.
                if (mDnsClient.getAllAddressesByName(mCookieRequestUrl.getHost()).length > 0) {
                    Log.v(TAG, mCookieRequestUrl.getHost() + " available, using it for downloading configuration");
                    return;
                }
            } catch (UnknownHostException e) {
                // Only UnknownHostException is caught; an Error from a malformed URL in getHttpUrl
                // or getHttpsUrl escapes the loop.
                Log.v(TAG, hostToCheck + " unavailable");
            }
        }
        Log.v(TAG, "None of URLs available");
        throw new UnknownHostException("None of checked URLs are available");
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void getCookie() throws IHttpClient.HttpException, HttpStatusCodeException, ProvisioningException,
            HttpErrorException {
        // Uses the plain-http URL chosen in step 1, with the same headers and proxy strategy as
        // step 3.
        IHttpClient.IHttpRequest cookieRequest = mHttpClient.createHttpRequest(mCookieRequestUrl);
        cookieRequest.addHeaderField("Accept-Language", mLanguageCode);
        cookieRequest.addHeaderField("Cache-Control", "max-age=0");
        cookieRequest.setConnectionTimeout(CONNECTION_TIMEOUT);
        cookieRequest.setReadDataTimeout(READ_DATA_TIMEOUT);
        cookieRequest.setProxyStrategy(mProxyStrategy);
        // Cookies from earlier runs are dropped, so a cookie can only come from this response.
        cookieRequest.removeOldCookies();
        IHttpClient.IHttpResponse response = cookieRequest.doHttpGet();

        int statusLineCode = response.getStatusLine();
        // Anything but exactly 200, including other 2xx codes, becomes HttpErrorException, which
        // onErrorInResourceThread reports as onHttpError with the status and headers.
        if (statusLineCode != HttpURLConnection.HTTP_OK) {
            throw new HttpErrorException(statusLineCode, response.getHeaderFields());
        }

        // The header is looked up by the exact key "Set-Cookie"; an absent key or an empty value
        // list fails with ProvisioningException, reported through onFailure.
        if (response.getHeaderFields().get("Set-Cookie") == null
                || response.getHeaderFields().get("Set-Cookie").isEmpty()) {
            throw new ProvisioningException("Server did not send a cookie");
        }
    }

    @InvokeIn(order = 3, thread = ThreadType.RESOURCE)
    public InputStream getConfiguration() throws IHttpClient.HttpException, HttpStatusCodeException, IOException,
            HttpErrorException {
        // Unlike step 2, this request keeps existing cookies.
        IHttpClient.IHttpRequest configurationRequest = mHttpClient.createHttpRequest(mConfigurationRequestUrl);
        configurationRequest.addHeaderField("Accept-Language", mLanguageCode);
        configurationRequest.addHeaderField("Cache-Control", "max-age=0");
        configurationRequest.setConnectionTimeout(CONNECTION_TIMEOUT);
        configurationRequest.setReadDataTimeout(READ_DATA_TIMEOUT);
        configurationRequest.setProxyStrategy(mProxyStrategy);
        IHttpClient.IHttpResponse response = configurationRequest.doHttpGet();

        int statusLineCode = response.getStatusLine();
        if (statusLineCode != HttpURLConnection.HTTP_OK) {
            throw new HttpErrorException(statusLineCode, response.getHeaderFields());
        }

        // The stream is handed on unread; step 4 consumes it.
        return response.getInputStream();
    }

    @InvokeIn(order = 4, thread = ThreadType.RESOURCE)
    public Map<String, String> parseConfiguration(final InputStream inputStream)
            throws IHttpConfigurationParser.HttpConfigurationParsingException {
        // Wraps the stream so the parser's reads pass through unchanged while every line is
        // logged; InputStream's bulk read methods fall back to read(), so every byte goes through
        // this path whatever way the parser reads.
        return mHttpConfigurationParser.parse(new InputStream() {
            private String mBuffer = "";

            @Override
            public int read() throws IOException {
                int data = inputStream.read();
                // Each byte is widened to a char one at a time, so the log shows bytes rather than
                // decoded multi-byte characters.
                mBuffer += (char) (byte) data;

                // A line is flushed to the log as soon as a newline arrives; e.g. the bytes
                // "a=1\n" produce one log entry "a=1\n".
                if (mBuffer.endsWith("\n")) {
                    Log.d(TAG, "HTTPCONFIGURATION: " + mBuffer);
                    mBuffer = "";
                }
                return data;
            }

            @Override
            public void close() throws IOException {
                // Logs whatever trails the last newline, which would otherwise never be printed.
                Log.d(TAG, "HTTPCONFIGURATION: " + mBuffer);
                mBuffer = "";
                inputStream.close();
            }
        });
    }

    @InvokeIn(order = 5, thread = ThreadType.BUSINESS)
    public void onResult(final Map<String, String> configMap) {
        // Runs in the business thread with the map parsed in step 4.
        mHttpConfigurationCallback.onSuccess(configMap);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Only steps 2 and 3 create HttpErrorException, so onHttpError always carries a real
        // non-200 status; every other error, including DNS and parse failures, goes to onFailure.
        if (e instanceof HttpErrorException) {
            HttpErrorException ex = (HttpErrorException) e;
            mHttpConfigurationCallback.onHttpError(ex.getStatusCode(), ex.getHeaderMap());
        } else {
            mHttpConfigurationCallback.onFailure(e);
        }
    }

    /**
     * Replaces <mcc> and <mnc>; on non-legacy templates a two-digit MNC gets a leading zero. For
     * example, MCC 234 and MNC 15 give "015" on other templates, while the legacy template gives
     * "config.23415.rcse". One-digit and three-digit MNCs are never padded.
     */
    private String getUrlSpec(String urlTemplate) {
        String mccAsString = mSubscriberIdentity.getMno().getMcc().toString();
        String mncAsString = mSubscriberIdentity.getMno().getMnc().toString();
        if (!urlTemplate.equals(LEGACY_URL_TEMPLATE) && mncAsString.length() == 2)
            mncAsString = "0".concat(mncAsString);

        return urlTemplate.replace("<mcc>", mccAsString).replace("<mnc>", mncAsString);
    }

    /**
     * A MalformedURLException is wrapped in Error, which is unchecked and is not caught by the
     * UnknownHostException handler in chooseRequestUrl.
     */
    private URL getHttpUrl(String urlTemplate) {
        try {
            return new URL("http://" + getUrlSpec(urlTemplate) + "/");
        } catch (MalformedURLException e) {
            throw new Error(e);
        }
    }

    /**
     * Builds the query in a fixed order: vers, IMSI, client_vendor, client_version,
     * terminal_vendor, terminal_model, terminal_sw_version, IMEI. IMSI and IMEI are skipped with a
     * warning when the SIM or IMEI is absent, and every value is URL-encoded.
     */
    private URL getHttpsUrl(String urlTemplate) {
        URL requestUrl = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("https://").append(getUrlSpec(urlTemplate)).append("/");
            builder.append("?");

            appendParameterToQuery(builder, "vers", mCurrentVersion);

            try {
                builder.append("&");
                appendParameterToQuery(builder, "IMSI", mSimCard.getImsi());
            } catch (ISimCard.SimAbsentException e) {
                Log.w(TAG, "SIM card absent. IMSI will not be included as URL's query parameter");
            }

            builder.append("&");
            appendParameterToQuery(builder, "client_vendor", VENDOR);

            builder.append("&");
            appendParameterToQuery(builder, "client_version", getClientVersion());

            builder.append("&");
            appendParameterToQuery(builder, "terminal_vendor", VENDOR);

            builder.append("&");
            // A fixed model string, not one read from IDeviceInfo.
            appendParameterToQuery(builder, "terminal_model", "GT-I9300");

            builder.append("&");
            appendParameterToQuery(builder, "terminal_sw_version", mDeviceInfo.getPdaSoftwareVersion());

            try {
                builder.append("&");
                appendParameterToQuery(builder, "IMEI", mDeviceInfo.getImei());
            } catch (IDeviceInfo.NoImeiDeviceException e) {
                Log.w(TAG, "Device has no IMEI so it will be not included as URL's query parameter");
            }

            requestUrl = new URL(builder.toString());
        } catch (MalformedURLException e) {
            throw new Error(e);
        } catch (UnsupportedEncodingException e) {
            throw new Error(e);
        }

        return requestUrl;
    }

    /**
     * Keeps only major.minor of the APK version when there are more than two dot parts and adds
     * the fixed prefix. For example, "5.2.17" gives "RCSAndr-5.2", while "5.2" and "5" pass
     * through unchanged.
     */
    private String getClientVersion() {
        String client_version = mDeviceInfo.getApkVersion();
        String versionParts[] = client_version.split("\\.");

        if (versionParts.length > 2) {
            client_version = versionParts[0].concat(".").concat(versionParts[1]);
        }
        return "RCSAndr-".concat(client_version);
    }

    private void appendParameterToQuery(StringBuilder stringBuilder, String name, String value)
            throws UnsupportedEncodingException {
        // Name and value are form-encoded as UTF-8, so a space becomes "+" and "&" or "=" inside a
        // value cannot break the query.
        stringBuilder.append(URLEncoder.encode(name, "utf-8"));
        stringBuilder.append("=");
        stringBuilder.append(URLEncoder.encode(value, "utf-8"));
    }

    /**
     * Thrown by getCookie when no cookie arrives, and reported through onFailure.
     */
    public static class ProvisioningException extends Exception {
        public ProvisioningException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing task instance.
     */
    public class HttpStatusCodeException extends Exception {
        private final int mHttpStatusCode;

        public HttpStatusCodeException(int httpStatusCode) {
            mHttpStatusCode = httpStatusCode;
        }

        public int getHttpStatusCode() {
            return mHttpStatusCode;
        }
    }

    /**
     * The status is fixed at 503; only the retry-after value varies.
     */
    public class ServiceUnavailableHttpException extends HttpStatusCodeException {
        int mRetryAfter;

        public ServiceUnavailableHttpException(int retryAfter) {
            super(SERVICE_UNAVAILABLE_CODE);
            mRetryAfter = retryAfter;
        }

        public int getRetryAfter() {
            return mRetryAfter;
        }
    }

    /**
     * Carries the status and a read-only header map to onHttpError.
     */
    private static class HttpErrorException extends Exception {
        final int statusCode;
        final Map<String, List<String>> headerMap;

        public HttpErrorException(int statusCode, Map<String, List<String>> headerMap) {
            this.statusCode = statusCode;
            // A null header map throws NullPointerException here, inside the resource step, so it
            // reaches onFailure instead of onHttpError.
            Preconditions.checkNotNull(headerMap);

            // Maps.transformValues returns a lazy view, so each list is wrapped on access and the
            // map reflects the response's map rather than copying it.
            Map<String, List<String>> map = Maps.transformValues(headerMap,
                    new Function<List<String>, List<String>>() {
                        @Override
                        public List<String> apply(List<String> list) {
                            return Collections.unmodifiableList(list);
                        }
                    });
            this.headerMap = Collections.unmodifiableMap(map);
        }

        public int getStatusCode() {
            return statusCode;
        }

        public Map<String, List<String>> getHeaderMap() {
            return headerMap;
        }
    }
}
