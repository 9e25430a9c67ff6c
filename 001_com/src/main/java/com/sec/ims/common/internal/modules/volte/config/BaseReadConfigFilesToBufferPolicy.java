/*
 * Default buffer-reading policy that only logs and reads nothing. Subclasses override
 * readFilesToBuffer to actually schedule a read.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.sec.ims.common.internal.utils.Log;

public class BaseReadConfigFilesToBufferPolicy implements IReadFilesToBuffer {

    private static final String LOG_TAG = BaseReadConfigFilesToBufferPolicy.class.getSimpleName();

    @Override
    public void readFilesToBuffer() {
        Log.d(LOG_TAG, "inside base readFilesToBuffer()..dont do anything");
    }

}
