/*
 * Helper contract used by the share code. It covers broadcasting intents, running a task on the
 * business thread and then locking the caller, and converting Uri types both ways. It also
 * extracts numbers from query strings, picks storage paths that do not clash, and throws
 * TranslationAccessException on request.
 */
package com.sec.ims.android.translation.csh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;

public interface ICshTools {

    void sendBroadcast(Context context, Intent intent);

    void executeLockingTaskIn(ISync caller,
                              IBusinessExecutor executor, Runnable task);

    URI convertToOracleUri(Uri androidInput);

    Uri convertToAndroidUri(URI oracleInput);

    String extractValueFromQuery(String data, String input);

    String getDefaultStoreDirectory(int shareType);

    String generateStoringPath(String targetFileName);

    void throwTranslationException(boolean makeException) throws TranslationAccessException;

}
