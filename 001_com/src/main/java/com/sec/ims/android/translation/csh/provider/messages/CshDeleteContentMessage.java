/*
 * Delete message bound to one ContentInfo. The constructor throws NullPointerException on null, so
 * get never returns null. RemoveContentTask posts it, and CshTranslation.onDeleteRequest consumes
 * it.
 */
package com.sec.ims.android.translation.csh.provider.messages;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshDeleteContentMessage;

public class CshDeleteContentMessage implements ICshDeleteContentMessage {

    private final ContentInfo mBoundContentInfo;

    public CshDeleteContentMessage(ContentInfo info) {
        mBoundContentInfo = Preconditions.checkNotNull(info);
    }

    @Override
    public ContentInfo get() {
        return mBoundContentInfo;
    }
}
