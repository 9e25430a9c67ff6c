/*
 * Exposes the single auto-accept file transfer setting as a one-row query result. call() asks the
 * user preferences of the IFt for the AUTO_ACCEPT_FT_STATE entry and wraps its value in an
 * AutoAcceptFtSetting. BaseQueryProxy.query() runs call() on the business thread and waits for the
 * reply.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.external.business.ft.IAutoAcceptFtSetting;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtPreferenceManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.AutoAcceptFtSetting;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.LinkedList;
import java.util.List;

public class QueryAutoAcceptFt extends BaseQueryProxy<IAutoAcceptFtSetting> {

    public QueryAutoAcceptFt(ISync.IFactory factory,
            IBusinessExecutor executor, IFt ft) {
        super(factory, executor);

        this.mFt = checkNotNull(ft);
    }

    @Override
    public Long getCount() {
        // Fixed at one because a successful query always yields exactly one setting row, whatever
        // the offset and limit are.
        return 1L;
    }

    @Override
    protected void call(Long offset, Long limit, final Callback<IAutoAcceptFtSetting> callback) {
        IFtPreferenceManager preferenceManager = mFt.getUserPreferences();
        preferenceManager.getAutoAccept(IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE,
                new IFtPreferenceManager.IGetPreferenceCallback() {

            @Override
            public void onSuccess(IFtPreference preference) {
                List<IAutoAcceptFtSetting> settingsList = new LinkedList<>();
                settingsList.add(new AutoAcceptFtSetting(preference.getValue()));
                callback.onCompleted(settingsList);
            }

            @Override
            public void onFailure() {
                // A failed read is reported as a null list, so query() returns a Result whose rows
                // are null rather than an empty list.
                callback.onCompleted(null);
            }
        });
    }

    private IFt mFt;
}
