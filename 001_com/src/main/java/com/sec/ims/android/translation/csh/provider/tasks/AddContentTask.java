/*
 * Runnable that posts a new insert message for its ContentInfo on the event bus each time it runs,
 * and CshTranslation.onInsertRequest stores that info. Running the same task twice posts the same
 * share twice, and the second insert makes that handler throw.
 */
package com.sec.ims.android.translation.csh.provider.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.messages.CshInsertContentMessage;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class AddContentTask implements Runnable {

    private final ContentInfo mNewValues;
    private final IEventBus mEventBus;

    @Inject
    public AddContentTask(IEventBus bus, @Assisted ContentInfo info) {
        mNewValues = Preconditions.checkNotNull(info);
        mEventBus = Preconditions.checkNotNull(bus);
    }

    @Override
    public void run() {
        mEventBus.post(new CshInsertContentMessage(mNewValues));
    }
}
