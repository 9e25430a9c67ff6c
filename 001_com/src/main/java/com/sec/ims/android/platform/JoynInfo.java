/*
 * Exposes Joyn settings and resources by delegating to injected collaborators. String lookups go
 * through the Android Resources of the context's own package. The enabled flag and the home and
 * roaming connection preferences go through the shared-preferences reader and writer. The running
 * foreign Joyn application comes from the metadata reader. It keeps no state beyond these
 * references, so every value is read fresh from its store.
 */
package com.sec.ims.android.platform;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.metadata.IJoynMetadataReader;
import com.sec.ims.android.sharedpreferences.IJoynPreferencesReader;
import com.sec.ims.android.sharedpreferences.IJoynPreferencesWriter;
import com.sec.ims.common.external.platform.IApplication;
import com.sec.ims.common.external.platform.IJoynInfo;

@Singleton
public class JoynInfo implements IJoynInfo {

    private final Context mContext;
    private final IJoynPreferencesReader mJoynPrefsReader;
    private final IJoynPreferencesWriter mJoynPrefsWriter;
    private final IJoynMetadataReader mJoynMetadataReader;

    @Inject
    public JoynInfo(Context ctx, IJoynPreferencesReader joynPrefsReader, IJoynPreferencesWriter joynPrefsWriter, IJoynMetadataReader joynMetadataReader) {
        // Each dependency is checked with checkNotNull, so a null argument fails construction with
        // NullPointerException.
        mContext = Preconditions.checkNotNull(ctx);
        mJoynPrefsReader = Preconditions.checkNotNull(joynPrefsReader);
        mJoynPrefsWriter = Preconditions.checkNotNull(joynPrefsWriter);
        mJoynMetadataReader = Preconditions.checkNotNull(joynMetadataReader);
    }

    @Override
    public String getStringFromResources(JoynResources.Resources resource) {
        // The lookup is by name: the enum's toString yields the resource key, so COMMON_OK
        // searches for a string named commonOkButton, and getIdentifier returns 0 when no such
        // resource exists.
        int resId = mContext.getResources().getIdentifier(resource.toString(), "string", mContext.getPackageName());

        if (resId == 0) {
            throw new RuntimeException("Invalid resources: " + resource);
        }

        try {
            return mContext.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isJoynEnabled() {
        return mJoynPrefsReader.readJoynEnabledValueFromSharedPreferences();
    }

    @Override
    public void setJoynEnabled(boolean mRcsEnabled) {
        mJoynPrefsWriter.writeJoynEnabledValueToSharedPreferences(mRcsEnabled);
    }

    @Override
    public ConnectionPreferenceType getJoynHomeNetworkPreference() {
        // The preference is stored as an id under a fixed key and fromId turns it back, so the id
        // written by the setter's getId must map back through fromId.
        return ConnectionPreferenceType.fromId(mJoynPrefsReader.readJoynConnectionValueFromSharedPreferences("rcs_home_network_preference"));
    }

    @Override
    public void setJoynHomeNetworkPreference(ConnectionPreferenceType preference) {
        mJoynPrefsWriter.writeJoynConnectionValueToSharedPreferences("rcs_home_network_preference", preference.getId());
    }

    @Override
    public ConnectionPreferenceType getJoynRoamingPreference() {
        return ConnectionPreferenceType.fromId(mJoynPrefsReader.readJoynConnectionValueFromSharedPreferences("rcs_roaming_preference"));
    }

    @Override
    public void setJoynRoamingPreference(ConnectionPreferenceType preference) {
        mJoynPrefsWriter.writeJoynConnectionValueToSharedPreferences("rcs_roaming_preference", preference.getId());
    }

    @Override
    public IApplication getForeignJoynInfo() {
        return mJoynMetadataReader.getRunningJoynApplicationInfo();
    }

}
