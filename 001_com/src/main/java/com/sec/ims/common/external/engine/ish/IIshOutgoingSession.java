/*
 * Outgoing session returned by IIshEngine; start takes no callback and returns nothing.
 */
package com.sec.ims.common.external.engine.ish;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshOutgoingSession extends IIshSession
{
    public void start();
}
