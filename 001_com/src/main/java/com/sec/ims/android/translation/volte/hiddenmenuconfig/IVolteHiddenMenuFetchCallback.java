/*
 * Receives the loaded configuration, or the exception raised while reading it. The configuration
 * is null when the stored config source is not "1".
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;

/**
 * An interface for asynchronously fetching hidden menu configuration.
 */
public interface IVolteHiddenMenuFetchCallback {

    public void onSuccess(IVolteHiddenMenuConfig volteHiddenMenuConfig);

    public void onError(Exception e);
}
