/*
 * Async result callback that delivers either a collection of transfer infos or a failure reason
 * string.
 */
package com.sec.ims.common.external.business.ft;

import java.util.Collection;

public interface IAsyncDataLoad<T extends IFtInfo> {
    void onDataReady(Collection<T> result);
    void onDataLoadFailure(String reason);
}
