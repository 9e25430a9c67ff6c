package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCQuery;

/**
 * Receives the combined EUC queries after a load, or the exception that stopped it.
 */
public interface ILoadEUCCallback {
    public void onSuccess(Iterable<? extends IEUCQuery> queries);
    public void onError(Exception e);
}
