/*
 * Receives the row-count result, true when at least one row exists, or the exception from the
 * query.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * An interface for asynchronously fetching hidden menu existence.
 */
public interface IVolteHiddenMenuExistCallback {

    public void onSuccess(boolean isEntryPresent);

    public void onError(Exception e);
}
