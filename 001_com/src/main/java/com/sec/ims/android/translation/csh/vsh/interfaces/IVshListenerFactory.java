/*
 * Builds one session-events listener per share, bound to that share's CshInfo, which the listener
 * then updates as events arrive.
 */
package com.sec.ims.android.translation.csh.vsh.interfaces;

import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.vsh.listeners.VshSessionEventsListener;

public interface IVshListenerFactory {
    VshSessionEventsListener createVideoSessionEventsListener(CshInfo info);
}
