/*
 * Holds one integer auto-accept setting, which is set only in the constructor and returned
 * unchanged.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.ft.IAutoAcceptFtSetting;

public class AutoAcceptFtSetting implements IAutoAcceptFtSetting {

    private int mSettingValue;
    /**
     * @param settingValue int setting value
     */
    public AutoAcceptFtSetting(int settingValue) {
        mSettingValue = Preconditions.checkNotNull(settingValue);
    }

    @Override
    public Long getId() {
        // Every instance reports the same fixed id of zero.
        return 0L;
    }

    @Override
    public int getSettingValue() {
        return mSettingValue;
    }
}
