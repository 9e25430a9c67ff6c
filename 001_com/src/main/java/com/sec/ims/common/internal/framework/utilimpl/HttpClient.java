/*
 * Wraps HttpURLConnection to send GET and PUT requests. createHttpRequest returns an HttpRequest
 * that collects headers, timeouts and a proxy choice. doHttpGet or doHttpPut then opens a
 * connection, copies those settings onto it, connects, and wraps the status code, the response
 * headers and the live connection in an HttpResponse. A CookieManager installed as the default
 * CookieHandler when the class loads keeps one cookie store shared by all requests, and
 * removeOldCookies clears the cookies stored for a request's URL. Settings are read only when a do
 * method runs, so they must be set before that call.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient implements IHttpClient {

    /**
     * Store of the CookieManager installed at class load, shared by every request of every
     * HttpClient instance.
     */
    private static CookieStore sCookieStore;

    static {
        CookieManager cookieManager = new CookieManager();
        // Setting the process default makes every URLConnection in the process send and store
        // cookies through this manager, not only the ones opened here.
        CookieHandler.setDefault(cookieManager);
        HttpClient.sCookieStore = cookieManager.getCookieStore();
    }

    @Override
    public IHttpRequest createHttpRequest(URL url) {
        return new HttpRequest(url);
    }

    /**
     * Chooses how a URL is opened: DEFAULT uses the platform's normal proxy selection, while
     * NO_PROXY forces a direct connection.
     */
    private interface UrlConnectionProxyStrategy {
        UrlConnectionProxyStrategy DEFAULT = new UrlConnectionProxyStrategy() {
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection();
            }
        };

        UrlConnectionProxyStrategy NO_PROXY = new UrlConnectionProxyStrategy() {
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection(Proxy.NO_PROXY);
            }
        };

        public URLConnection openConnection(URL url) throws IOException;
    }

    public class HttpRequest implements IHttpRequest {

        private final URL mRequestUrl;
        private final Map<String, List<String>> mHeaders;
        private int mConnectionTimeout = 0; // 0 - infinite timeout
        private int mReadDataTimeout = 0; // 0 - infinite timeout
        /**
         * Replaced on every doHttpGet or doHttpPut call; the response built from a call keeps its
         * own reference to that connection.
         */
        private HttpURLConnection mConnection;
        private UrlConnectionProxyStrategy mProxyStrategy = UrlConnectionProxyStrategy.DEFAULT;

        private HttpRequest(URL url) {
            super();
            // A null URL fails here with NullPointerException rather than later, when a connection
            // is opened.
            this.mRequestUrl = Preconditions.checkNotNull(url);
            this.mHeaders = new HashMap<String, List<String>>();
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#addHeaderField(java
        .lang.String, java.lang.String)
        */
        @Override
        public void addHeaderField(String name, String value) {
            Preconditions.checkNotNull(name);
            Preconditions.checkNotNull(value);
            // Repeated names collect their values in insertion order, and each value becomes its
            // own request property, so adding one header name twice sends both values.
            if (mHeaders.containsKey(name)) {
                mHeaders.get(name).add(value);
            } else {
                List<String> val = new ArrayList<String>();
                val.add(value);
                mHeaders.put(name, val);
            }
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#removeOldCookies()
        */
        @Override
        public void removeOldCookies() {
            try {
                URI uri = mRequestUrl.toURI();
                // Removes each cookie the shared store holds for this request's URI, so the next
                // request to it carries none of them.
                for (HttpCookie c : sCookieStore.get(uri)) {
                    sCookieStore.remove(uri, c);
                }
            } catch (URISyntaxException e) {
                // A URL that cannot be turned into a URI is rethrown as an Error rather than as a
                // checked exception.
                throw new Error(e);
            }
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#doHttpGet()
        */
        @Override
        public IHttpResponse doHttpGet() throws HttpException {
            try {
                // Timeouts and headers are applied after opening and before connect(), because
                // request properties can only be set before the connection is made.
                mConnection = (HttpURLConnection) mProxyStrategy.openConnection(mRequestUrl);
                mConnection.setConnectTimeout(mConnectionTimeout);
                mConnection.setReadTimeout(mReadDataTimeout);

                // set request headers
                for (String key : mHeaders.keySet()) {
                    // HashMap iteration order is not defined, so header names may go out in any
                    // order; the values for one name keep their insertion order.
                    for (String value : mHeaders.get(key)) {
                        mConnection.addRequestProperty(key, value);
                    }
                }

                mConnection.connect();
                // getResponseCode waits for the status line, so the read timeout also covers this
                // wait. The connection is left open so the body can be read later through the
                // response.
                return new HttpResponse(mConnection.getResponseCode(),
                        mConnection.getHeaderFields(), mConnection);
            } catch (IOException e) {
                // Any IOException from opening, connecting or reading the status is rethrown as
                // HttpException with the same message and cause.
                throw new HttpException(e.getMessage(), e);
            }
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#doHttpPut()
        */
        @Override
        public IHttpResponse doHttpPut() throws HttpException {
            try {
                mConnection = (HttpURLConnection) mProxyStrategy.openConnection(mRequestUrl);
                mConnection.setConnectTimeout(mConnectionTimeout);
                // Same steps as doHttpGet apart from the method. Nothing is written to the output
                // stream, so only headers are sent.
                mConnection.setRequestMethod("PUT");
                mConnection.setReadTimeout(mReadDataTimeout);

                // set request headers
                for (String key : mHeaders.keySet()) {
                    for (String value : mHeaders.get(key)) {
                        mConnection.addRequestProperty(key, value);
                    }
                }

                mConnection.connect();
                return new HttpResponse(mConnection.getResponseCode(),
                        mConnection.getHeaderFields(), mConnection);
            } catch (IOException e) {
                throw new HttpException(e.getMessage(), e);
            }
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#setConnectionTimeout(int)
        */
        @Override
        public void setConnectionTimeout(int timeoutInMillis) {
            mConnectionTimeout = timeoutInMillis;
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpRequest#setReadDataTimeout(int)
        */
        @Override
        public void setReadDataTimeout(int timeoutInMillis) {
            mReadDataTimeout = timeoutInMillis;
        }

        @Override
        public void setProxyStrategy(ProxyStrategy proxyStrategy) {
            // Any value other than NO_PROXY, including null, selects the default proxy behaviour.
            if (proxyStrategy == ProxyStrategy.NO_PROXY) {
                mProxyStrategy = UrlConnectionProxyStrategy.NO_PROXY;
            } else {
                mProxyStrategy = UrlConnectionProxyStrategy.DEFAULT;
            }
        }
    }


    public class HttpResponse implements IHttpResponse {

        /**
         * Holds the numeric status code, for example 200, not the text of the status line.
         */
        private final int mStatusLine;
        private final Map<String, List<String>> mHeaders;
        private final HttpURLConnection mUrlConnection;

        private HttpResponse(int statusLine, Map<String, List<String>> headers,
                HttpURLConnection connection) {
            super();
            this.mStatusLine = Preconditions.checkNotNull(statusLine);
            this.mHeaders = Preconditions.checkNotNull(headers);
            this.mUrlConnection = Preconditions.checkNotNull(connection);
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpResponse#getStatusLine()
        */
        @Override
        public int getStatusLine() {
            return mStatusLine;
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpResponse#getHeaderFields()
        */
        @Override
        public Map<String, List<String>> getHeaderFields() {
            // Callers get a read-only view of the header map taken from the connection.
            return Collections.unmodifiableMap(mHeaders);
        }

        /* (non-Javadoc)
        * @see com.sec.ims.common.internal.utils.IHttpClient.IHttpResponse#getInputStream()
        */
        @Override
        public InputStream getInputStream() throws IOException {
            // Reads the body from the same connection; for error status codes HttpURLConnection
            // throws IOException here instead of returning a stream.
            return mUrlConnection.getInputStream();
        }
    }
}
