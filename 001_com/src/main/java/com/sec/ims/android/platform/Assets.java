/*
 * Opens files from the application's packaged assets through the injected Context, turning a
 * failed open into an unchecked IllegalArgumentException so callers need not handle IOException.
 */
package com.sec.ims.android.platform;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.platform.IAssets;

import java.io.IOException;
import java.io.InputStream;

public class Assets implements IAssets {
    private Context mContext;

    @Inject
    public Assets(Context context) {
        mContext = context;
    }

    @Override
    public InputStream getAsset(String path) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(path, "path");

        try {
            return mContext.getAssets().open(path);
        } catch (IOException e) {
            // A missing asset and any other open failure both surface here, with the IOException
            // kept as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
