package com.sec.ims.common.external.business.rcscore;

/**
 * This interface is the counterpart to {@link IUserCommunicationSource}. You can implement this interface to
 * receive queries, which were issued to you by the {@link IUserCommunicationSource}. For more information look at
 * the documentation of that interface.
 *
 */
public interface IUserCommunicationHandler {

    /**
     * Will be called when queries are being sent. It is the duty of the user interface to ask these questions to the user and to call
     * the callbacks in the {@link IUserCommunicationCallback} upon completion.
     *
     * @param pQuery
     *            The query to show to the user.
     * @param pCallback
     *            The callback used to deliver the answer of the user. Call one of the callbacks:
     *            {@link IUserCommunicationCallback#onFailure()} or {@link IUserCommunicationCallback#onSuccess(String)}
     * @return A symbol that is associated with the display of this query.
     */
    Integer showQuery(IUserCommunicationQuery pQuery, IUserCommunicationCallback pCallback);

    /**
     * This method will be called, when a query is to be hidden prematurely. This can happen, when the network considers the query
     * having reached a final state without user interaction (for example the query has been handled by a different phone).
     *
     * @param pQueryId
     *            The symbol previously returned by showQuery.
     */
    void cancelQuery(Integer pQueryId);

}
