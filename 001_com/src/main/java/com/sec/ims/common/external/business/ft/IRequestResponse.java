/*
 * Generic callback that delivers either a result of type T or an error string.
 */
package com.sec.ims.common.external.business.ft;

public interface IRequestResponse<T> {

    void onResult(T result);

    void onError(String error);
}
