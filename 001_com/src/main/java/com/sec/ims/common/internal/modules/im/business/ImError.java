/*
 * ImError is an error value made through Guice assisted injection, from a reason alone or a reason
 * plus a message. Both constructors reject a null reason and write the error to the error log as
 * soon as the object is built. Creating an ImError therefore always logs, even if it is never
 * reported to anyone.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.utils.Log;

/**
 * The class is used to represent errors encountered by the ImFramework seen by the developer.
 * It reports the reason of the error and an optional message.
 */
public class ImError implements IImError {

    private final ImErrorReason mErrorReason;
    /**
     * Stays null when the one-argument constructor is used, and no method in this class returns
     * it.
     */
    private String mMessage;

    /**
     * Constructor of the class.
     *
     * @param errorReason reason of the error
     * @throws NullPointerException if the errorReason is null
     */
    @AssistedInject
    public ImError(@Assisted ImErrorReason errorReason) throws NullPointerException {
        this.mErrorReason = checkNotNull(errorReason, "mErrorReason can't be null.");

        // The log line uses the reason's toString, which gives its descriptive text rather than
        // its constant name.
        Log.e(this.getClass().getSimpleName(), "\nReason: " + mErrorReason.toString());
    }

    @AssistedInject
    public ImError(@Assisted ImErrorReason errorReason, @Assisted String message)
            throws NullPointerException {
        this.mErrorReason = checkNotNull(errorReason, "mErrorReason can't be null.");
        this.mMessage = checkNotNull(message, "message can't be null.");

        Log.e(this.getClass().getSimpleName(), "\nReason: " + mErrorReason.toString()
                + "\nMessage: " + mMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ImErrorReason getReason() {
        return mErrorReason;
    }

    @Override
    public String toString() {
        // Uses name() rather than toString(), so the output shows the constant name, such as
        // "ImError reason: NO_SESSION", and leaves out any message.
        return this.getClass().getSimpleName() + " reason: " + getReason().name();
    }
}
