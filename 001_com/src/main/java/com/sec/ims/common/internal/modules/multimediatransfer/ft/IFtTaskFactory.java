/*
 * Adds builders for preference tasks and a data-conversion task to the shared task factory, typed
 * on transfer sessions, stored records and engine sessions. The preference tasks report back
 * through Task.IAsyncTaskCallback.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.internal.modules.multimediatransfer.ITaskFactory;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.FtDataConvertingTask;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.LoadPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.UpdatePreference;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;

public interface IFtTaskFactory extends ITaskFactory<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> {
    
    /**
     * On failure the callback gets the setting key back as its entry; on success it gets the
     * loaded preference.
     */
    public LoadPreference createTaskLoadPreference(IFtPreference.FtSetting key,
            Task.IAsyncTaskCallback<IFtPreference.FtSetting, IFtPreference> asyncTaskCallback);
    
    /**
     * Here both the entry and the result are preferences, the one passed in and the one the update
     * produced.
     */
    public UpdatePreference createTaskUpdatePreference(IFtPreference preference,
            Task.IAsyncTaskCallback<IFtPreference, IFtPreference> asyncTaskCallback);
    
    public FtDataConvertingTask createDataConvertingTask();
    
}
