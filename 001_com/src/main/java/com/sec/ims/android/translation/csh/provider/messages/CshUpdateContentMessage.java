/*
 * Update message bound to one ContentInfo. The constructor throws NullPointerException on null, so
 * get never returns null. UpdateContentTask posts it, and CshTranslation.onUpdateRequest consumes
 * it.
 */
package com.sec.ims.android.translation.csh.provider.messages;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshUpdateContentMessage;

public class CshUpdateContentMessage implements ICshUpdateContentMessage {

    private final ContentInfo mBoundContentInfo;

    public CshUpdateContentMessage(ContentInfo info) {
        mBoundContentInfo = Preconditions.checkNotNull(info);
    }

    @Override
    public ContentInfo get() {
        return mBoundContentInfo;
    }
}
