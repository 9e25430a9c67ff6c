/*
 * Checked exception for a subscriber identity change, with the four standard constructors taking
 * an optional message and cause, each passed straight to Exception; callers must catch or declare
 * it.
 */
package com.sec.ims.common.internal.modules.common;

/**
* Subscriber identity change exception
*
*/
public class SubscriberIdentityChangeException extends Exception {

    public SubscriberIdentityChangeException() {

        super();
    }

    public SubscriberIdentityChangeException(String detailMessage) {

        super(detailMessage);
    }

    public SubscriberIdentityChangeException(Throwable throwable) {

        super(throwable);
    }

    public SubscriberIdentityChangeException(String detailMessage, Throwable throwable) {

        super(detailMessage, throwable);
    }
}
