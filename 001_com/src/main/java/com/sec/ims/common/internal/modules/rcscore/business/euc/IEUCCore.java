/*
 * Puts EUC queries to the user and ends them: on an answer, a timeout or a cancel.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

public interface IEUCCore {

    void sendQuery(IEUCQuery euc, String lang);

    void loadPersisterQuery(IEUCQuery euc, String lang);

    /**
     * @param timeout in seconds
     */
    void scheduleTimeout(String id, long timeout);

    void cancel(String id);

    void cancelAll();

    void changeLanguage(String language);
}
