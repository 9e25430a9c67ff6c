/*
 * Video share configuration read on the business thread, as its annotation declares; getMaxTime
 * returns a boxed Integer, so having no limit is distinct from any number.
 */
package com.sec.ims.common.external.business.vsh;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfiguration {

    /**
     * @return Maximum time limit for video share session.
     * Returns null if no time limit configured.
     */
    @Nullable
    public Integer getMaxTime();

}
