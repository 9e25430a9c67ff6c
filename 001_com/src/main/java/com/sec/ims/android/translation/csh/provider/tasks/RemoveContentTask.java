/*
 * Runnable that posts a delete message for its ContentInfo each time it runs. CshTranslation uses
 * only that info's share id and type to find the entry to remove. A repeated run finds nothing to
 * remove but still sends a change notification.
 */
package com.sec.ims.android.translation.csh.provider.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.messages.CshDeleteContentMessage;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class RemoveContentTask implements Runnable {

    private final ContentInfo mNewValues;
    private final IEventBus mEventBus;

    @Inject
    public RemoveContentTask(IEventBus bus, @Assisted ContentInfo info) {
        mNewValues = Preconditions.checkNotNull(info);
        mEventBus = Preconditions.checkNotNull(bus);
    }

    @Override
    public void run() {
        mEventBus.post(new CshDeleteContentMessage(mNewValues));
    }
}
