/*
 * A file being transferred; it adds the number of bytes transmitted so far to the file
 * description.
 */
package com.sec.ims.common.external.engine.ish;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshFileTransfer extends IIshFile
{
    public int getTransmittedBytes();
}
