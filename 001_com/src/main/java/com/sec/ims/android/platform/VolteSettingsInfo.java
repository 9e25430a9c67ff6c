/*
 * Exposes the VoLTE enabled flag as a read and a write against shared preferences, each delegated
 * to its own injected reader or writer. The singleton keeps no copy of the flag, so isVolteEnabled
 * reflects whatever the reader returns at call time.
 */
package com.sec.ims.android.platform;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sharedpreferences.IVoltePreferencesReader;
import com.sec.ims.android.sharedpreferences.IVoltePreferencesWriter;
import com.sec.ims.common.external.platform.IVolteSettingsInfo;

@Singleton
public class VolteSettingsInfo implements IVolteSettingsInfo {
    private final Context mContext;
    private final IVoltePreferencesReader mVoltePrefsReader;
    private final IVoltePreferencesWriter mVoltePrefsWriter;

    @Override
    public boolean isVolteEnabled() {
        return mVoltePrefsReader.readVolteSettingsValueFromSharedPreferences();
      }

    @Override
    public void setVolteEnabled(boolean EnableVolte) {
        mVoltePrefsWriter.writeVolteSettingsValueToSharedPreferences(EnableVolte);
      }    

    @Inject
    public VolteSettingsInfo(Context ctx, IVoltePreferencesReader voltePrefsReader, IVoltePreferencesWriter voltePrefsWriter) {
        // A null argument throws NullPointerException during construction, so the delegate methods
        // never see a null collaborator.
        this.mContext = Preconditions.checkNotNull(ctx);
        this.mVoltePrefsReader = Preconditions.checkNotNull(voltePrefsReader);
        this.mVoltePrefsWriter = Preconditions.checkNotNull(voltePrefsWriter);
    }
}
