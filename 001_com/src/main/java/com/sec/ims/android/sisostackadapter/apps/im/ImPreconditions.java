/*
 * Static argument checks shared by the IM code. Each method throws IllegalArgumentException
 * through Guava Preconditions at the first field that is missing or invalid, so only that first
 * failure is reported.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IEngineMessage;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImImdnParams;

public class ImPreconditions {

    /**
     * A message needs a non-empty body, content type and IMDN message id, plus a non-null IMDN
     * time. The checks run in that order.
     */
    public static void checkMessage(IEngineMessage message) throws IllegalArgumentException {
        Preconditions.checkArgument(message != null, "message can't be NULL!");
        checkNotNullAndEmpty(message.getBody(), "message body");
        checkNotNullAndEmpty(message.getContentType(), "message content type");
        checkNotNullAndEmpty(message.getImdnMessageId(), "message imdn id");
        Preconditions.checkArgument(message.getImdnTime() != null, "message imdn time can't be NULL!");
    }

    /**
     * The URI and the date only need to be non-null, while the IMDN id must also be non-empty.
     */
    public static void checkImdnParams(final IImImdnParams imdnParams) {
        Preconditions.checkArgument(imdnParams != null, "imdnParams can't be NULL!");
        Preconditions.checkArgument(imdnParams.getUri() != null, "imdnParams uri can't be NULL");
        checkNotNullAndEmpty(imdnParams.getImdnId(), "imdnParams imdn id");
        Preconditions.checkArgument(imdnParams.getDate() != null, "imdnParams date can't be NULL");
    }

    /**
     * The refresh interval must be strictly positive, so 0 or any negative value is rejected.
     */
    public static void checkComposingNotification(final IImEngineTypingNotification notification) {
        Preconditions.checkArgument(notification != null, "notification can't be NULL!");
        Preconditions.checkArgument(notification.getState() != null, "notification state can't be NULL!");
        Preconditions.checkArgument(notification.getRefreshInterval() > 0, "refresh interval must be greater than 0!");
    }

    /**
     * Null is checked before isEmpty, so a null value gets the NULL message instead of a
     * NullPointerException. The parameter name is spliced into the text, for example "message body
     * can't be empty!".
     */
    public static void checkNotNullAndEmpty(String value, String paramName) throws IllegalArgumentException {
        Preconditions.checkArgument(value != null, paramName + " can't be NULL!");
        Preconditions.checkArgument(!value.isEmpty(), paramName + " can't be empty!");
    }
}
