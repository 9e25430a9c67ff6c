/*
 * Ends a list subscription through the presence control, in the same way as the subscribe-list
 * task. The constructor used sets mHasListType, and postExecute, marked order 1 on the BUSINESS
 * thread, uses it to pick unsubscribeList(listType, eventType) or unsubscribeList(eventType).
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IPresenceControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UnsubscribeListTask implements ICrossThreadTask {

    private IPresenceControl mPresenceControl = null;
    private Constants.ListType mListType = null;
    private Constants.SubscribeEventType mEventType = null;
    private boolean mHasListType = false;

    public UnsubscribeListTask(IPresenceControl control, Constants.ListType listType,
            Constants.SubscribeEventType eventType) {
        mPresenceControl = control;
        mListType = listType;
        mEventType = eventType;
        mHasListType = true;
    }

    /**
     * Without a list type, mListType keeps its null initial value and is never passed on.
     */
    public UnsubscribeListTask(IPresenceControl control, Constants.SubscribeEventType eventType) {
        mPresenceControl = control;
        mEventType = eventType;
        mHasListType = false;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // For example, new UnsubscribeListTask(c, t, e) calls unsubscribeList(t, e), and new
        // UnsubscribeListTask(c, e) calls unsubscribeList(e).
        if (mHasListType) {
            try {
                mPresenceControl.unsubscribeList(mListType, mEventType);
            } catch (InternalEngineException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mPresenceControl.unsubscribeList(mEventType);
            } catch (InternalEngineException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No RESOURCE step is declared in this class, and this handler ignores any exception it is
     * given.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
