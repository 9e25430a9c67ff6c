/*
 * Builds tasks that each post one insert, delete or update message for the given ContentInfo when
 * run. Each task gets the event bus by injection and the info as an assisted argument.
 */
package com.sec.ims.android.translation.csh.provider.interfaces;

import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.tasks.AddContentTask;
import com.sec.ims.android.translation.csh.provider.tasks.RemoveContentTask;
import com.sec.ims.android.translation.csh.provider.tasks.UpdateContentTask;

public interface ICshTaskFactory {

    AddContentTask buildProviderAddTask(ContentInfo info);

    RemoveContentTask buildProviderRemTask(ContentInfo info);

    UpdateContentTask buildProviderUpdateTask(ContentInfo info);
}
