/*
 * Wraps an installed application's context and metadata so that it can be launched.
 * startApplication reads an action string from the application's meta-data and starts an activity
 * for that action. toString yields the package name.
 */
package com.sec.ims.android.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.platform.IApplication;

public class AndroidApplication implements IApplication {
    private Context mContext;
    private ApplicationInfo mInfo;

    public AndroidApplication(Context context, ApplicationInfo info) {
        mContext = Preconditions.checkNotNull(context);
        mInfo = Preconditions.checkNotNull(info);
    }

    @Override
    public void startApplication() {
        Preconditions.checkNotNull(mInfo);

        // Fails with NullPointerException when the meta-data key is absent; a null metaData bundle
        // fails one step earlier.
        String data = mInfo.metaData.getString("gsma.joyn.settings.activity");
        Preconditions.checkNotNull(data);

        Intent act = new Intent();
        act.setAction(data);
        act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(act);
    }

    @Override
    public String toString() {
        return "" + mInfo.packageName;
    }
}
