/*
 * Builds the two tasks around a caller-supplied callback. Each method matches an @Assisted
 * constructor parameter, and the Context is supplied by injection.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * An interface for asynchronously creation of tasks related to hidden menu configuration
 */
public interface IVolteHiddenMenuTaskFactory {

    public FetchVolteHiddenMenuTask createFetchConfigurationTask(IVolteHiddenMenuFetchCallback callBack);

    public FetchHiddenMenuExistsTask createFetchDatabaseAvailableQueryTask(IVolteHiddenMenuExistCallback callBack);
}
