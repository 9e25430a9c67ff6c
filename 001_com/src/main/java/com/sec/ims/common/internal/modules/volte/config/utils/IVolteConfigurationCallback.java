/*
 * Generic asynchronous result callback: success delivers data, failure delivers the exception.
 */
package com.sec.ims.common.internal.modules.volte.config.utils;

public interface IVolteConfigurationCallback<T> {
    void onSuccess(T data);

    void onFailure(Exception e);
}
