/*
 * Creates persist and fetch tasks for the VoLTE-enabled setting, each bound to its completion
 * callback; it is registered through bindFactory in the lifecycle controller.
 */
package com.sec.ims.common.internal.modules.voltecore;

import com.sec.ims.common.internal.modules.voltecore.business.tasks.FetchVoLTEEnabledTask;
import com.sec.ims.common.internal.modules.voltecore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.modules.voltecore.business.tasks.PersistVolteEnabledTask;

public interface ITaskFactory {
    PersistVolteEnabledTask createPersistVolteEnabledTask(
            boolean enabled, IPersistCallback callback);

    FetchVoLTEEnabledTask createFetchVoLTEEnabledTask(
            FetchVoLTEEnabledTask.IFetchCallback callback);
}
