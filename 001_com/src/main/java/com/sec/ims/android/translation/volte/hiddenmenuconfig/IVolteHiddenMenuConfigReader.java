/*
 * Defines two entry points: an initial fetch, and a re-read after the stored data changes. The
 * implementation routes both to the same read.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * An interface for reading Hidden Menu Configuration and deflates to tapi.
 */
public interface IVolteHiddenMenuConfigReader {

    public void fetchHiddenMenuData();

    public void onHiddenMenuDataUpdate();
}
