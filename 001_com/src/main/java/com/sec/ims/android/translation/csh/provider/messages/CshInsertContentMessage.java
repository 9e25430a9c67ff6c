/*
 * Insert message bound to one ContentInfo. The constructor throws NullPointerException on null, so
 * get never returns null. AddContentTask posts it, and CshTranslation.onInsertRequest consumes it.
 */
package com.sec.ims.android.translation.csh.provider.messages;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshInsertContentMessage;

public class CshInsertContentMessage implements ICshInsertContentMessage {

    private final ContentInfo mBoundContentInfo;

    public CshInsertContentMessage(ContentInfo info) {
        mBoundContentInfo = Preconditions.checkNotNull(info);
    }

    @Override
    public ContentInfo get() {
        return mBoundContentInfo;
    }
}
