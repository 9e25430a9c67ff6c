/*
 * Abstracts HTTP access. createHttpRequest builds a request for a URL, and the caller sets
 * headers, timeouts, cookie handling and proxy use on it. The caller then runs a GET or PUT, which
 * returns a response with a status, headers and a body stream. Transport failures come back as the
 * checked HttpException.
 */
package com.sec.ims.common.internal.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface IHttpClient {

    public class HttpException extends Exception {
        public HttpException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    public static interface IHttpRequest {
        public void addHeaderField(String key, String value);
        public IHttpResponse doHttpGet() throws HttpException;
        public IHttpResponse doHttpPut() throws HttpException;
        public void setConnectionTimeout(int timeout);
        public void setReadDataTimeout(int timeout);
        public void removeOldCookies();
        public void setProxyStrategy(ProxyStrategy proxyStrategy);
    }

    public static interface IHttpResponse {
        public InputStream getInputStream() throws IOException ;
        /**
         * Returns the status as an int rather than the text of the status line.
         */
        public int getStatusLine();
        public Map<String, List<String>> getHeaderFields();
    }

    public static enum ProxyStrategy {
        DEFAULT,
        NO_PROXY
    }

    public IHttpRequest createHttpRequest(URL url);
}
