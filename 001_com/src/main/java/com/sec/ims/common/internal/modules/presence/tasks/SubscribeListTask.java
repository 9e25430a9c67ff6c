/*
 * Sends a list subscription through the presence control, either for a given list type or without
 * one. The constructor used decides which subscribeList overload postExecute calls; postExecute is
 * marked order 1 on the BUSINESS thread. The event type and the anonymous-fetch flag are passed
 * through unchanged.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IPresenceControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

// list Subscribe, resource list Subscribe
public class SubscribeListTask implements ICrossThreadTask {

    private IPresenceControl mPresenceControl = null;
    private Constants.SubscribeEventType mEventType = null;
    private boolean mIsAnonymousFetch = false;
    private Constants.ListType mListType = null;
    /**
     * Set only by the constructors and read in postExecute to choose the overload; it is true even
     * if the four-argument constructor was given a null list type.
     */
    private boolean mHasListType = false;

    // subscribe resource list
    public SubscribeListTask(IPresenceControl control, Constants.ListType listType,
            Constants.SubscribeEventType eventType, boolean anonymousFetch) {
        mPresenceControl = control;
        mEventType = eventType;
        mIsAnonymousFetch = anonymousFetch;
        mListType = listType;
        mHasListType = true;
    }

    // subscribe list without list type
    public SubscribeListTask(IPresenceControl control, Constants.SubscribeEventType eventType,
            boolean anonymousFetch) {
        // mListType stays null here, and it is never read because mHasListType is false.
        mEventType = eventType;
        mIsAnonymousFetch = anonymousFetch;
        mPresenceControl = control;
        mHasListType = false;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // For example, new SubscribeListTask(c, e, true) calls subscribeList(e, true), while the
        // four-argument constructor adds the list type as the first argument.
        if (mHasListType) {
            try {
                mPresenceControl.subscribeList(mListType, mEventType, mIsAnonymousFetch);
            } catch (InternalEngineException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mPresenceControl.subscribeList(mEventType, mIsAnonymousFetch);
            } catch (InternalEngineException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
