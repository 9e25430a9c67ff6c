package com.sec.ims.common.internal.modules.rcscore.business.usercommunication;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationHandler;

/**
 * A query.
 * @see IUserCommunicationController
 * @see com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback
 */
interface IQuery extends IUserCommunicationCallback, IUserCommunicationController {

    /**
     * Tells that query should be pushed to be displayed to the user.
     * Query shall complete its life cycle (dispose of the handler callback if
     * necessary).
     * @param callback where callback from the query should be posted when user
     * responded (or other completed query endings occurred)
     * @param queryListener who wants to be notified about completing the event.
     */
    void perform(IUserCommunicationHandler callback, IQueryStateListener queryListener) throws IllegalStateException;

    /**
     * Tells that query should dispose of everything as it's impossible to show
     * this query to the user. It should result in answering failure to the callback.
     */
    void fail() throws IllegalStateException;

    /**
     * Listener to be notified about query going to a final state.
     */
    interface IQueryStateListener {

        /**
         * Notifies that a query got resolved in some way in a final way, like:
         * successfully or failure (choose for variables, reject by query, throw
         * an exception in a query, or something like that). An interested party
         * will be allowed to start another query (or a different process).
         * @param query that final processing it was.
         */
        void onQueryEnded(IQuery query);
    }
}
