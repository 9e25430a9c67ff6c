/*
 * One-step task that adds a URI to a fixed list through the concrete XdmControl, in a method
 * marked for the business thread. Unlike AddContactsToSpecificListTask, the list is set inside the
 * constructor rather than passed in. Engine exceptions are printed and not rethrown.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.XdmControl;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class GetInformationTask implements ICrossThreadTask {

    private Constants.ListType mListType;
    private URI mUri;
    private XdmControl mXdmControl;

    public GetInformationTask(XdmControl xdmControl, URI uri) {
        // Fixed here; there is no constructor that takes another list type.
        mListType = Constants.ListType.RCS_POLL_BASIC_SPI_ONLY_LIST;
        mXdmControl = xdmControl;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        try {
            mXdmControl.addContactToSpecificList(mUri, mListType);
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
