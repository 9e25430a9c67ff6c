/*
 * Runnable that posts an update message carrying the whole new ContentInfo each time it runs.
 * CshTranslation replaces the entry with the same id and type, or adds one if none exists. The
 * info must therefore hold every field, not only the changed ones.
 */
package com.sec.ims.android.translation.csh.provider.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.messages.CshUpdateContentMessage;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class UpdateContentTask implements Runnable {

    private final ContentInfo mNewValues;
    private final IEventBus mEventBus;

    @Inject
    public UpdateContentTask(IEventBus bus, @Assisted ContentInfo info) {
        mNewValues = Preconditions.checkNotNull(info);
        mEventBus = Preconditions.checkNotNull(bus);
    }

    @Override
    public void run() {
        mEventBus.post(new CshUpdateContentMessage(mNewValues));
    }
}
