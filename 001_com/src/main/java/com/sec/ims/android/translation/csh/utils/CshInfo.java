/*
 * Mutable record describing one share, with public fields that callers read and write directly.
 * The constructor sets every number to 0, the contact to Uri.EMPTY and the path to an empty
 * string. dump logs every field at debug level, labelled with the caller's tag, while toString
 * gives only the id and the type.
 */
package com.sec.ims.android.translation.csh.utils;

import android.net.Uri;

import com.sec.ims.common.internal.utils.Log;

public class CshInfo {
    public final static String TAG = CshInfo.class.getSimpleName();

    public long shareId;

    public int shareDirection;
    public int shareType;

    public int dataSize;
    public int dataSource;

    public int shareState;
    public int dataProgress;

    public int videoHeight;
    public int videoWidth;

    public Uri shareContactUri;
    public String dataPath;

    public CshInfo() {
        shareId = 0;
        shareDirection = 0;
        shareType = 0;

        dataSize = 0;
        dataSource = 0;

        shareState = 0;
        dataProgress = 0;

        videoHeight = 0;
        videoWidth = 0;

        // Non-null defaults keep dump and other readers from seeing null for the two reference
        // fields.
        shareContactUri = Uri.EMPTY;
        dataPath = "";
    }

    public void dump(String caller) {
        Log.d(TAG, "CshInfo dump: [");
        Log.d(TAG, "\t caller: \t" + caller);

        Log.d(TAG, "\t shareId: \t" + shareId);
        Log.d(TAG, "\t shareDirection: \t" + shareDirection);

        Log.d(TAG, "\t shareType: \t" + shareType);

        Log.d(TAG, "\t dataSize: \t" + dataSize);
        Log.d(TAG, "\t dataSource: \t" + dataSource);

        Log.d(TAG, "\t shareState: \t" + shareState);
        Log.d(TAG, "\t dataProgress: \t" + dataProgress);

        Log.d(TAG, "\t shareContactUri: \t" + shareContactUri);
        Log.d(TAG, "\t dataPath: \t" + dataPath);

        Log.d(TAG, "\t videoWidth: \t" + videoWidth);
        Log.d(TAG, "\t videoHeight: \t" + videoHeight);
        Log.d(TAG, "];");
    }

    @Override
    public String toString() {
        // Only the id and type are included, to keep log lines short; dump shows the full state.
        return "id: " + shareId +
                " type: " + shareType;
    }
}
