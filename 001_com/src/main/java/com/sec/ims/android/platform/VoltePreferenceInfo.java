/*
 * Answers VoLTE preference queries by delegating to two shared-preference readers, one for the
 * preferred PDN list and one for the service list. The sets are returned exactly as the readers
 * supply them.
 */
package com.sec.ims.android.platform;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sharedpreferences.IDedicatedPDNPreferencesReader;
import com.sec.ims.android.sharedpreferences.IServicePreferencesReader;
import com.sec.ims.common.external.platform.IVoltePreferenceInfo;

import java.util.Set;

@Singleton
public class VoltePreferenceInfo implements IVoltePreferenceInfo {
    private final IDedicatedPDNPreferencesReader mPDNPreferenceReader;
    private final IServicePreferencesReader mServicePreferenceReader;

    @Inject
    public VoltePreferenceInfo(IDedicatedPDNPreferencesReader reader, IServicePreferencesReader serviceReader) {
        // checkNotNull throws NullPointerException at construction, so neither getter needs its
        // own null check.
        this.mPDNPreferenceReader = Preconditions.checkNotNull(reader);
        this.mServicePreferenceReader = Preconditions.checkNotNull(serviceReader);
    }

    @Override
    public Set<String> getPreferredPDNList() {
        return mPDNPreferenceReader.readPDNListFromSharedPreferences();
    }
    @Override
    public Set<String> getServiceList() {
        return mServicePreferenceReader.readServiceListFromSharedPreferences();
    }

}
