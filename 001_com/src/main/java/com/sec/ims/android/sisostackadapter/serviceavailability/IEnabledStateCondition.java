/*
 * Defines a boolean enabled condition that is attached and detached to start and stop tracking,
 * plus a marker type for change events.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEnabledStateCondition {
    interface IEnabledChangeEvent {
    }

    boolean isEnabled();

    void attach() throws IllegalStateException;

    void detach() throws IllegalStateException;
}
