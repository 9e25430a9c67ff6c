package com.sec.ims.common.external.engine.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Outgoing Video Share session Interface
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshOutgoingSession extends IVshSession {

    /**
     * Start this session
     */
    public void start();
}
