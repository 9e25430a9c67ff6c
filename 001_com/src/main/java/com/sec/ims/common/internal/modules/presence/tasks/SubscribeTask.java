/*
 * Subscribes to one contact's presence through the presence control, optionally scoped by a list
 * type. The constructor chosen fixes mHasListType. postExecute, marked order 1 on the BUSINESS
 * thread, uses that flag to call either subscribe(listType, uri, anonymousFetch) or subscribe(uri,
 * anonymousFetch).
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IPresenceControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

// subscribe

public class SubscribeTask implements ICrossThreadTask {

    private IPresenceControl mPresenceControl = null;
    private URI mUri = null;
    private boolean mIsAnonymousFetch = false;
    private Constants.ListType mListType = null;
    /**
     * Kept separately from mListType so that the three-argument form skips the list-type overload,
     * even though mListType is then null. A null list type given to the four-argument form still
     * takes that overload.
     */
    private boolean mHasListType = false;

    public SubscribeTask(IPresenceControl control, Constants.ListType listType, URI uri, boolean anonymousFetch) {
        mPresenceControl = control;
        mListType = listType;
        mUri = uri;
        mIsAnonymousFetch = anonymousFetch;
        mHasListType = true;
    }

    public SubscribeTask(IPresenceControl control, URI uri, boolean anonymousFetch) {
        mPresenceControl = control;
        mUri = uri;
        mIsAnonymousFetch = anonymousFetch;
        mHasListType = false;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        if (mHasListType) {
            try {
                mPresenceControl.subscribe(mListType, mUri, mIsAnonymousFetch);
            } catch (InternalEngineException | IllegalArgumentException e) {
                // Subscribe failures are only printed, and the task ends normally.
                e.printStackTrace();
            }
        } else {

            try {
                mPresenceControl.subscribe(mUri, mIsAnonymousFetch);
            } catch (InternalEngineException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
