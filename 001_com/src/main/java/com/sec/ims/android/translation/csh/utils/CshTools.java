/*
 * Assorted helpers for the share code: logging and sending a broadcast Intent, and handing a
 * Runnable to the business thread before calling lock on the caller. It also converts between
 * android.net.Uri and java.net.URI through their string forms and pulls a signed integer out of a
 * query string. Finally it picks a file path that does not clash with files in the external
 * storage directory from ISdCard. Only the two storage methods use mSdCard.
 */
package com.sec.ims.android.translation.csh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.File;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CshTools implements ICshTools {
    public final String TAG = CshTools.class.getSimpleName();

    public final ISdCard mSdCard;

    @Inject
    public CshTools(ISdCard sdCardProvider) {
        mSdCard = Preconditions.checkNotNull(sdCardProvider);
    }

    @Override
    public void sendBroadcast(Context context, Intent intent) {
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(context);
        Log.v(TAG, "Sending broadcast intent from FW -> Client: [");
        Log.v(TAG, "\taction:\t" + intent.getAction());
        Log.v(TAG, "\textras: [");
        Object data;
        Bundle extras;
        // The extras bundle is null when the intent has none, and then only empty brackets are
        // logged.
        if ((extras = intent.getExtras()) != null) {
            for (String key : extras.keySet()) {
                data = extras.get(key);
                Log.v(TAG, "\t\t" + key + ":\t" + data);
            }
        }
        Log.v(TAG, "\t];");
        Log.v(TAG, "];");
        context.sendBroadcast(intent);
    }

    /**
     * Synchronized on this instance, so concurrent calls through one CshTools are serialized,
     * including the time spent in caller.lock(). The runnable is handed to the business thread
     * before lock is called.
     */
    @Override
    public synchronized void executeLockingTaskIn(ISync caller,
                                     IBusinessExecutor businessThread, Runnable runnable) {
        Preconditions.checkNotNull(businessThread);
        Preconditions.checkNotNull(runnable);
        Preconditions.checkNotNull(caller);
        businessThread.executeInBusinessThread(runnable);
        caller.lock();
    }

    @Override
    public URI convertToOracleUri(Uri inputAndroidUri) {
        // Null maps to null in both directions; a string that URI.create rejects throws
        // IllegalArgumentException.
        if (inputAndroidUri != null) {
            String s = inputAndroidUri.toString();
            return URI.create(s);
        }
        return null;
    }

    @Override
    public Uri convertToAndroidUri(URI inputOracleUri) {
        if (inputOracleUri != null) {
            String s = inputOracleUri.toString();
            return Uri.parse(s);
        }
        return null;
    }

    @Override
    public String extractValueFromQuery(String data, String input) {
        Preconditions.checkNotNull(data);
        Preconditions.checkNotNull(input);
        Pattern pattern;
        Matcher matcher;
        String s1, s2, s3;

        StringBuilder builder = new StringBuilder();
        // data is used as a regex as it stands and may match inside a longer key. Lazy gaps take
        // the first signed digit run after the first following '='. For example, data "size" with
        // input "SIZE= +7" gives "+7".
        builder.append("(").append(data).append(")")
                .append(".*?")
                .append("(=)")
                .append(".*?")
                .append("([-+]?\\d+)");
        pattern = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        matcher = pattern.matcher(input);
        Log.v(TAG, "Extracting data{ " + data + " } from query{ " + input + " }");
        if (matcher.find()) {
            s1 = matcher.group(1);
            s2 = matcher.group(2);
            s3 = matcher.group(3);
            Log.v(TAG, "Found " + s1 + " " + s2 + " " + s3);
            if (s1 == null || s2 == null || s3 == null) {
                return null;
            }
            return s3;
        }
        return null;
    }

    @Override
    public String getDefaultStoreDirectory(int shareType) {
        // Every shareType, including 1, maps to IMAGES.
        ISdCard.DirectoryType type = ISdCard.DirectoryType.IMAGES;
        if (shareType == 1) {
            type = ISdCard.DirectoryType.IMAGES;
        }
        return mSdCard.getExternalStorageDirectory(type);
    }

    @Override
    public String generateStoringPath(String targetFileName) {
        // File.getName keeps only the last segment of targetFileName, so any directory part is
        // dropped.
        File path = new File(getDefaultStoreDirectory(1), targetFileName);
        String fileName = path.getName();
        String name;
        String extension;
        // The name is split at its last dot: "a.tar.gz" gives "a.tar" and ".gz", and ".bashrc"
        // gives "" and ".bashrc".
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            name = fileName;
            extension = "";
        } else {
            name = fileName.substring(0, dotIndex);
            extension = fileName.substring(dotIndex);
        }
        int count = 1;
        String targetName = fileName;
        path = new File(getDefaultStoreDirectory(1), targetName);
        // If photo.jpg and photo(1).jpg exist, the loop tries photo(1).jpg, then photo(2).jpg, and
        // returns the latter. It only checks existence and creates no file.
        while(path.exists()) {
            targetName = name + "(" + count + ")"+ extension;
            path = new File(getDefaultStoreDirectory(1), targetName);
            count++;
        }
        return path.getAbsolutePath();
    }

    @Override
    public void throwTranslationException(boolean make) throws TranslationAccessException {
        // Throws only when make is true; otherwise the call does nothing.
        if (make) throw new TranslationAccessException();
    }
}
