package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * RCS sometimes needs to interact with the user (e.g. ask a question or show a pending RCS feature). For this purpose an implementation
 * of the interface {@link IUserCommunicationHandler} may be registered using this interface.
 *
 * If a handler is registered, it will be notified about something the user must be informed about. The precise type of notification may
 * be identified by the given parameters.
 *
 * Only permitted clients are allowed to register.
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IUserCommunicationSource {

    /**
     * Sets the given handler to be the counterpart for the local {@link IUserCommunicationManager}.
     * Any queries passed to the manager will be forwarded to the registered handler.
     *
     * Only one handler may be registered at a time.
     *
     * Only permitted clients are allowed to register.
     *
     * @param pHandler
     *            Implementation of the {@link IUserCommunicationHandler} to be used by subsequent queries.
     * @throws NullPointerException
     *             Thrown, if any of the arguments is null.
     * @throws IllegalStateException
     *             If a second handler is being registered. Just never register any two handlers.
     */
    void registerHandler(IUserCommunicationHandler pHandler) throws IllegalStateException, NullPointerException;

    /**
     * Removes a previously registered handler from the local {@link IUserCommunicationManager}.
     *
     * @throws IllegalStateException
     *             If no handler was registered previously.
     */
    void unregisterHandler() throws IllegalStateException;

}
