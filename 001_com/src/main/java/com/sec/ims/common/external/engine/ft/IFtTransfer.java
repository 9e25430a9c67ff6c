/*
 * Adds transfer progress to the IFtFile description.
 */
package com.sec.ims.common.external.engine.ft;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFtTransfer extends IFtFile {
    /**
     * Bytes moved so far, an int like getSize.
     */
    public int getTransmittedBytes();
}
