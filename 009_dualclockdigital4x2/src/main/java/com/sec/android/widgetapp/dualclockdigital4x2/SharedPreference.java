/*
 * Wrapper that reads and writes two boolean flags in the "dualclock_sp" preferences file, both
 * false until set: the user-setting flag under "dualclock_home_init_set" and the popup flag under
 * "dualclock_home_popup_set". Each call looks the preferences up again from the stored context, so
 * separate instances see the same values. Setters use commit, which writes synchronously before
 * returning.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private Context mContext;

    /**
     * The context is kept only to reach the preferences file; callers pass the application
     * context.
     */
    public SharedPreference(Context context) {
        this.mContext = context;
    }

    public boolean getUserSettingFlag() {
        SharedPreferences pref = mContext.getSharedPreferences("dualclock_sp", Context.MODE_PRIVATE);
        return pref.getBoolean("dualclock_home_init_set", false);
    }

    public void setUserSettingFlag(boolean bInit) {
        SharedPreferences common = mContext.getSharedPreferences("dualclock_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = common.edit();
        editor.putBoolean("dualclock_home_init_set", bInit);
        // commit's boolean success result is ignored.
        editor.commit();
    }

    public boolean getPOPUPFlag() {
        SharedPreferences pref = mContext.getSharedPreferences("dualclock_sp", Context.MODE_PRIVATE);
        return pref.getBoolean("dualclock_home_popup_set", false);
    }

    public void setPOPUPFlag(boolean bInit) {
        SharedPreferences common = mContext.getSharedPreferences("dualclock_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = common.edit();
        editor.putBoolean("dualclock_home_popup_set", bInit);
        editor.commit();
    }

}
