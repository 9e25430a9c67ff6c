/*
 * Outgoing transfer handle made by attaching a file, which the caller dispatches later through
 * send with a request callback.
 */
package com.sec.ims.common.external.business.ft;

public interface IAttachedFt extends IOutgoingFt {

    public void send(IRequestCallback listener) throws IllegalStateException;

}
