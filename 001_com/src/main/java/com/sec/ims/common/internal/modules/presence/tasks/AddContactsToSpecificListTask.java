/*
 * One-step cross-thread task that asks IXdmControl to add a single URI to the list type chosen at
 * construction. Its only method is marked to run as order 1 on the business thread. An
 * InternalEngineException, or the IllegalArgumentException of a URI that is no IMS URI, is printed
 * and not rethrown.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.IXdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class AddContactsToSpecificListTask implements ICrossThreadTask {

    private IXdmControl mXdmControl;
    private Constants.ListType mListType;
    private URI mUri;

    public AddContactsToSpecificListTask(IXdmControl xdmControl, Constants.ListType listType, URI uri) {
        mXdmControl = xdmControl;
        mListType = listType;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.addContactToSpecificList(mUri, mListType);
        } catch (InternalEngineException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because the task has no resource-thread step to fail.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
