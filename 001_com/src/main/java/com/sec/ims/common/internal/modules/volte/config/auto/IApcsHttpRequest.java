/*
 * Wraps one prepared request so that a caller can send it and receive the response.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.internal.utils.IHttpClient;

public interface IApcsHttpRequest {
    IHttpClient.IHttpResponse sendHttpRequest() throws IHttpClient.HttpException;
}
