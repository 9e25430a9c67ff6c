/*
 * Contract for one stored file-transfer setting, whose value is kept as an int and read back raw
 * or converted to a requested class. FtSetting lists the known settings with their default values.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtAutoAcceptState;

import java.util.EnumSet;

public interface IFtPreference
{
    public enum FtSetting
    {
        AUTO_ACCEPT_FT_STATE(FtAutoAcceptState.DISABLED.getValue()),
        AUTO_ACCEPT_FT_BY_NETWORK(Boolean.FALSE);

        private int defaultValue = 0;

        FtSetting( int value ) { defaultValue = value; }
        // the boolean form yields 1 for true and 0 otherwise
        FtSetting( Boolean value ) { defaultValue = Boolean.TRUE.equals(value) ? 1 : 0; }

        public int getDefaultValue ()
        {
            return defaultValue;
        }

        /**
         * Returns a new modifiable set of all constants, so a caller may change it without
         * affecting other callers.
         */
        public static EnumSet<FtSetting> getAll ()
        {
            return EnumSet.allOf(FtSetting.class);
        }
    }

    public FtSetting getSetting();
    public void setSetting( FtSetting value );

    // return values will be converted automatically to the class received as argument
    public int getValue ();
    public <T> T getValue( Class<T> type );

    // set accept bit format allowed for now
    public <T> void setValue ( T value ) throws IllegalArgumentException;
}
