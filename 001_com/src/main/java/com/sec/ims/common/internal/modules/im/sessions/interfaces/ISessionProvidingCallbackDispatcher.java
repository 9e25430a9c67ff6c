/*
 * Routes a session container's contents to one of the providing callback's outcome methods.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

public interface ISessionProvidingCallbackDispatcher {
    void dispatch(ISessionContainer sessionContainer, ISessionProvidingCallback callback)
            throws NullPointerException;
}
