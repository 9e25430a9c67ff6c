package com.sec.ims.common.external.platform;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.InputStream;

/**
 * Porting interface to retrieve asset files.
 */
@InvokableIn(thread = { ThreadType.BUSINESS, ThreadType.RESOURCE })
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IAssets {
    /**
     * Retrieves an asset by name.
     *
     * @param filename the name of the file to be fetched.
     * @return A valid Inputstream to the file. Client should close Inputstream after using it.
     * @throws NullPointerException if filename is null.
     * @throws IllegalArgumentException if filename is empty.
     */
    InputStream getAsset(String filename) throws NullPointerException, IllegalArgumentException;
}
