package com.sec.ims.common.external.business.rcscore;

/**
 * Interface for dealing with a query once it was sent.
 *
 */
public interface IUserCommunicationController {

    /**
     * May be called to abort the query once it was asked. Will cause the {@link IUserCommunicationHandler} to hide it's Ui.
     */
    public void abort();

}
