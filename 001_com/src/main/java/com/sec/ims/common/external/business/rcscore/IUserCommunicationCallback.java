package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Callback for notifying the RCS User Manager about events regarding pending queries.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IUserCommunicationCallback {

    /**
     * Called, if the user decides based on the question he received. Might or might not be one of the possible answers
     * given within the {@link IUserCommunicationQuery}.
     * @param response - Response, that was picked by the user
     */
    public void onSuccess(String response);

    /**
     * Called, if the question could not be asked successfully.
     */
    public void onFailure();

}
