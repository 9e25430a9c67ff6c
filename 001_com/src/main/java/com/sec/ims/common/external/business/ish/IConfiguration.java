/*
 * Gives the ISH size thresholds and is annotated for the BUSINESS thread. Both getters are
 * @Nullable, so callers check for null before unboxing the Long.
 */
package com.sec.ims.common.external.business.ish;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfiguration {

    /**
     * @return ISH file transfer threshold
     */
    @Nullable
    Long getMaxSize();

    /**
     * @return ISH file transfer warning threshold
     */
    @Nullable
    Long getWarnSize();

}
