/*
 * Hands the injector the PackageManager of the injected Context, asking the Context afresh on
 * every get call with no caching of its own.
 */
package com.sec.ims.android.binding;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;

public class PackageManagerProvider implements Provider<PackageManager> {

    private final Context mContext;

    @Inject
    public PackageManagerProvider(Context context) {
        mContext = Preconditions.checkNotNull(context);
    }

    @Override
    public PackageManager get() {
        return mContext.getPackageManager();
    }

}
