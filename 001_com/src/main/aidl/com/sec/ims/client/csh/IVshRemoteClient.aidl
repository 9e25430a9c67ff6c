package com.sec.ims.client.csh;

import android.view.Surface;

/** Lets the video share client attach and detach the surface that shows a share. */
interface IVshRemoteClient {
    int openVshSource(long shareId, in Surface surface, int videoWidth, int videoHeight, int orientation);

    int closeVshSource(long shareId, in Surface surface, boolean isBusy);
}
