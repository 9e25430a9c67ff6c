/*
 * A session message, read on the business thread, giving the width and height of an established
 * video share as ints; it also defines an INVALID constant equal to 0.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Represents a message about an established video share session.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshSessionEstablishedMessage extends IVshSessionMessage {

    public static final int INVALID = 0;

    public int getWidth();

    public int getHeight();

}
