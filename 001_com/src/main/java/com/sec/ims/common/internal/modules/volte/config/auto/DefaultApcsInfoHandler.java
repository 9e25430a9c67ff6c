/*
 * Fallback handler that performs no configuration fetch. Because canRetry is overridden to return
 * false, BasicReqState.getBasicRequest throws IllegalStateException ("No more new request
 * allowed!!") before any URL or header hook is reached. Every remaining hook throws
 * IllegalStateException with ERR_MSG if called directly. Lifecycle calls still run through the
 * base state machine, so start and stop change state as for any other handler.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URL;

import javax.annotation.Nullable;

public class DefaultApcsInfoHandler extends BaseVolteApcsInfoHandler {
    private static final String ERR_MSG = "Apcs can't be performed in default case";

    @Inject
    public DefaultApcsInfoHandler(@Assisted @Nullable final String version, final ISimCard simCard, final HttpClient httpClient, final IBusinessExecutor executor) {
        super(simCard, httpClient, executor);
    }

    @Override
    protected boolean canRetry() {
        return false;
    }

    @Override
    protected URL getURL() {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected void populateBasicReqHeaders(final IHttpClient.IHttpRequest req) {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected boolean handleResponse(final IHttpClient.IHttpResponse resp, final IApcsActionCallback callback) {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected long getNextRetryInterval() {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected int getmaxRetryCount() {
        throw new IllegalStateException(ERR_MSG);
    }
}
