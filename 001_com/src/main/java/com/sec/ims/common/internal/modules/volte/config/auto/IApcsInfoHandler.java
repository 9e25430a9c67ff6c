/*
 * Lifecycle and request contract that BaseVolteApcsInfoHandler fulfils by delegating to its
 * current state. The constants name HTTP status codes compared against response status lines.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient;

import java.net.MalformedURLException;

public interface IApcsInfoHandler {
    /**
     * -1 is outside the HTTP status range, so it cannot match a real status line.
     */
    int RESP_NONE = -1;
    int RESP_SUCCESS = 200;
    int RESP_BAD_REQ = 400;
    int RESP_SERVICE_UNAVAIL = 503;
    int RESP_NOT_FOUND = 404;
    int RESP_UNAUTHORIZED = 401;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void init(IInjector injector);

    void deInit();

    IApcsHttpRequest getBasicRequest() throws IllegalSimInfoException, MalformedURLException;

    boolean processResp(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callBack);

}
