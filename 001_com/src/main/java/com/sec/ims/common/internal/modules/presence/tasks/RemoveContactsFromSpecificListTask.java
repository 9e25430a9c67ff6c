/*
 * Counterpart of AddContactsToSpecificListTask: one business-thread step asks IXdmControl to
 * remove a URI from the list type given at construction. Any InternalEngineException, or the
 * IllegalArgumentException of a URI that is no IMS URI, is printed and not rethrown. The error hook
 * is empty because there is no resource-thread step.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class RemoveContactsFromSpecificListTask implements ICrossThreadTask {

    private IXdmControl mXdmControl;
    private Constants.ListType mListType;
    private URI mUri;

    /**
     * The constructor takes the list type before the URI, the reverse of the argument order of
     * removeContactFromSpecificList.
     */
    public RemoveContactsFromSpecificListTask(IXdmControl xdmControl, Constants.ListType listType,
            URI uri) {
        mXdmControl = xdmControl;
        mListType = listType;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.removeContactFromSpecificList(mUri, mListType);
        } catch (InternalEngineException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
