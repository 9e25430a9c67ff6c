/*
 * Exposes an auto-accept file-transfer setting as a row of two integer columns. Column 0 is the
 * setting's id and column 1 encodes the setting value as 0, 1 or -1. One shared instance, reached
 * through get(), supplies the column layout that ImDataTranslator reads.
 */
package com.sec.ims.android.translation.im.provider.translators;

import android.database.Cursor;

import com.sec.ims.common.external.business.ft.IAutoAcceptFtSetting;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtAutoAcceptState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Auto accept for filetransfer wrapper.
 *
 */
public class AutoAcceptFtSettingWrapper extends ImDataWrapper<IAutoAcceptFtSetting> {
    /**
     * Created eagerly, and the constructor is private, so get() is the only way to obtain a
     * wrapper.
     */
    private static AutoAcceptFtSettingWrapper instance = new AutoAcceptFtSettingWrapper();

    private AutoAcceptFtSettingWrapper() {
        columnNames = new ArrayList<String>(
                Arrays.asList("_id", "setting_value"));
        columnTypes = new ArrayList<Integer>(
                Arrays.asList(Cursor.FIELD_TYPE_INTEGER, Cursor.FIELD_TYPE_INTEGER));
    }

    @Override
    public String getString(IAutoAcceptFtSetting data, int idx) {
        // No column in this layout is a string, so every index is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public Long getLong(IAutoAcceptFtSetting data, int idx) {
        switch (idx) {
        case 0:
            return data.getId();
        case 1:
            // Column 1 yields 0L when the setting value equals the ACTIVE_IN_HOME value, 1L when
            // it equals the ACTIVE_IN_ROAMING value, and -1L otherwise.
            return (Long.valueOf(data.getSettingValue()) == Long.valueOf(FtAutoAcceptState.ACTIVE_IN_HOME.getValue()) ? 0L
                    : ((Long.valueOf(data.getSettingValue()) == Long.valueOf(FtAutoAcceptState.ACTIVE_IN_ROAMING.getValue())) ? 1L : -1L));
        }
        // Indices other than 0 and 1 reach this line.
        throw new IllegalArgumentException();
    }

    public static AutoAcceptFtSettingWrapper get() {
        return instance;
    }
}
