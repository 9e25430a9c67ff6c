package com.sec.ims.android.sisostackadapter.certs;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;

/**
 * Interface declaration for copying certification files from assets to the application
 * internal dir in order to enable to use it by the stack.
 */
@InvokableIn(thread = ThreadType.RESOURCE)
public interface ICertificateInstallator {

    /**
     * Copies certification files from assets to application internal dir.
     *
     * @throws IOException
     *             in case files copy failure.
     */
    void installCertificates() throws IOException;
}
