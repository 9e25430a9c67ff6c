/*
 * Checks that a file-transfer request Intent carries the extras its action needs before FtService
 * dispatches it. A static map, filled once when the class loads, links each supported action
 * string to an anonymous check, and each check throws on the first extra that is missing, null or
 * empty. isValid looks up the action and runs the matching check. It turns an unknown action, or
 * any thrown IllegalArgumentException or NullPointerException, into false and logs the reason. The
 * map is shared by all instances, so an instance holds no state of its own.
 */
package com.sec.ims.android.translation.ft;

import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class FtIntentValidator implements IValidator<Intent> {

    private static final String TAG = FtIntentValidator.class.getSimpleName();

    /**
     * A check reports failure only by throwing, and a normal return means the intent passed; that
     * is why isValid treats the absence of an exception as success.
     */
    private abstract static class IntentValidator {
        abstract void validate(Intent intent);
    }

    /**
     * Keyed by action string, so a second put with the same action would replace the earlier
     * check. Because it is static and package-visible, every validator and any code in the same
     * package see this one map.
     */
    static Map<String, IntentValidator> validatorsMap = new HashMap<String, IntentValidator>();
    static {
        // ATTACH_FILE needs a filePath string that is not empty and a contactUri parcelable that
        // is not null.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.ATTACH_FILE",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        // Every later check dereferences extras, so the null check on the next
                        // line must come before them.
                        Bundle extras = intent.getExtras();

                        Preconditions.checkNotNull(extras);
                        // Presence is checked apart from the value, so the log tells a missing key
                        // from a key that maps to null.
                        Preconditions.checkArgument(
                                extras.containsKey("filePath"),
                                "ATTACH_FILE intent does not have EXTRA_FILE_PATH extra!");
                        Preconditions
                                .checkArgument(
                                        extras.containsKey(
                                                "contactUri"),
                                        "ATTACH_FILE intent does not have EXTRA_CONTACT_URI"
                                                + "  extra!");
                        // Bundle.getString returns null for a value of another type, so a filePath
                        // that is not a String fails here even though containsKey passed.
                        Preconditions
                                .checkArgument(
                                        extras.getString(
                                                "filePath") != null,
                                        "ATTACH_FILE intent EXTRA_FILE_PATH extras " + "is null!");
                        // getParcelable likewise returns null for a value that is not a
                        // Parcelable.
                        Preconditions
                                .checkArgument(
                                        extras.getParcelable(
                                                "contactUri") != null,
                                        "ATTACH_FILE intent EXTRA_CONTACT_URI extras " + "is null!");
                        // This runs after the null check, so length() is only called on a string
                        // that is present; a zero-length path is rejected.
                        Preconditions
                                .checkArgument(
                                        extras.getString(
                                                "filePath")
                                                .length() > 0,
                                        "ATTACH_FILE intent EXTRA_FILE_PATH extras "
                                                + "length is 0!");
                    }
                });

        // SEND_FILE applies the same rules as ATTACH_FILE: a filePath string that is not empty and
        // a contactUri that is not null.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.SEND_FILE", new IntentValidator() {
            @Override
            void validate(Intent intent) {
                Bundle extras = intent.getExtras();

                Preconditions.checkNotNull(extras);
                Preconditions.checkArgument(
                        extras.containsKey("filePath"),
                        "SEND_FILE intent does not have EXTRA_FILE_PATH "
                                + " extra!");
                Preconditions.checkArgument(
                        extras.containsKey("contactUri"),
                        "SEND_FILE intent does not have EXTRA_CONTACT_URI"
                                + "  extra!");
                Preconditions.checkArgument(
                        extras.getString("filePath") != null,
                        "SEND_FILE intent EXTRA_FILE_PATH extras is null!");
                Preconditions
                        .checkArgument(
                                extras.getParcelable(
                                        "contactUri") != null,
                                "SEND_FILE intent EXTRA_CONTACT_URI extras is "
                                        + "null!");
                Preconditions.checkArgument(
                        extras.getString("filePath").length() >
                                0,
                        "SEND_FILE intent EXTRA_FILE_PATH extras length is 0!");
            }
        });

        // SEND_MULTIPLE takes a list of paths under fpath_array. The list must be present,
        // readable as a string ArrayList and hold at least one entry. Entries are not checked one
        // by one, so a list holding a null or zero-length path still passes.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.SEND_MULTIPLE",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        Bundle extras = intent.getExtras();

                        Preconditions.checkNotNull(extras);
                        Preconditions.checkArgument(
                                extras.containsKey(
                                        "fpath_array"),
                                "SEND_MULTIPLE intent does not have "
                                        + "EXTRA_FILE_PATH_ARRAY extra!");

                        Preconditions.checkArgument(
                                extras.containsKey(
                                        "contactUri"),
                                "SEND_MULTIPLE intent does not have "
                                        + "EXTRA_CONTACT_URI extra!");

                        // getStringArrayList returns null when the stored value is not an
                        // ArrayList of strings, so a plain String array under the same key fails
                        // here.
                        Preconditions
                                .checkArgument(
                                        extras.getStringArrayList(
                                                "fpath_array") != null,
                                        "SEND_MULTIPLE intent "
                                                + "EXTRA_FILE_PATH_ARRAY extras is null!");
                        Preconditions
                                .checkArgument(
                                        extras.getParcelable(
                                                "contactUri") != null,
                                        "SEND_MULTIPLE intent EXTRA_CONTACT_URI"
                                                + " extras is null!");
                        Preconditions
                                .checkArgument(
                                        extras.getStringArrayList(
                                                "fpath_array")
                                                .size() > 0,
                                        "SEND_MULTIPLE intent "
                                                + "EXTRA_FILE_PATH_ARRAY extras size is 0!");
                    }
                });

        // Accept, cancel and decline need only a sessionId whose long value is zero or more.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.TRANSFER_ACCEPT",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        Bundle extras = intent.getExtras();

                        Preconditions.checkNotNull(extras);
                        Preconditions.checkArgument(
                                extras.containsKey("sessionId"),
                                "TRANSFER_ACCEPT intent does not have " + "EXTRA_SESSION_ID"
                                        + " extra!");
                        // getLong returns its default 0 when the stored value is not a long, so a
                        // session id stored as an int passes this check as 0. A stored long of -1
                        // fails.
                        Preconditions
                                .checkArgument(
                                        extras.getLong(
                                                "sessionId") >= 0,
                                        "TRANSFER_ACCEPT intent " + "EXTRA_SESSION_ID extra is <0!");
                    }
                });

        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.TRANSFER_CANCEL",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        Bundle extras = intent.getExtras();

                        Preconditions.checkNotNull(extras);
                        Preconditions.checkArgument(
                                extras.containsKey("sessionId"),
                                "TRANSFER_CANCEL intent does not have " + "EXTRA_SESSION_ID"
                                        + " extra!");
                        Preconditions
                                .checkArgument(
                                        extras.getLong(
                                                "sessionId") >= 0,
                                        "TRANSFER_CANCEL intent " + "EXTRA_SESSION_ID extra is <0!");

                    }
                });

        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.TRANSFER_DECLINE",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        Bundle extras = intent.getExtras();

                        // Because a message is given here, a missing Bundle logs the text "extras
                        // null". The accept and cancel checks give no message, so their failure
                        // logs the text null through String.valueOf.
                        Preconditions.checkNotNull(extras, "extras null");
                        Preconditions
                                .checkArgument(
                                        extras.containsKey("sessionId"),
                                        "TRANSFER_DECLINE intent does not have EXTRA_SESSION_ID extra!");
                        Preconditions
                                .checkArgument(
                                        extras.getLong(
                                                "sessionId") >= 0,
                                        "TRANSFER_DECLINE intent EXTRA_SESSION_ID extra is <0!");
                    }
                });

        // DELETE needs a long array under sessid_array that is not null and not empty; this is the
        // same key the deleted-transfers notification uses. The ids inside are not range-checked.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.DELETE", new IntentValidator() {
            @Override
            void validate(Intent intent) {
                Bundle extras = intent.getExtras();

                Preconditions.checkNotNull(extras, "extras null");
                Preconditions.checkArgument(
                        extras.containsKey("sessid_array"),
                        "DELETE intent does not have EXTRA_SESSION_ID_ARRAY "
                                + "extra!");
                // A long[] is required here; an int array or a list under this key reads as null
                // and fails.
                Preconditions.checkArgument(
                        extras.getLongArray(
                                "sessid_array") != null,
                        "DELETE intent EXTRA_SESSION_ID_ARRAY extra is null!");
                Preconditions.checkArgument(extras
                        .getLongArray("sessid_array").length > 0,
                        "DELETE intent EXTRA_SESSION_ID_ARRAY extras size is 0!");
            }
        });

        // Only the presence of autoAcceptState is checked; its type and value are left to the
        // handler.
        validatorsMap.put("com.samsung.rcs.framework.filetransfer.action.SET_AUTO_ACCEPT_FT",
                new IntentValidator() {
                    @Override
                    void validate(Intent intent) {
                        Bundle extras = intent.getExtras();
                        Preconditions.checkNotNull(extras, "extras null");
                        Preconditions.checkArgument(
                                extras.containsKey("autoAcceptState"),
                                "FtAutoAccept intent does not have "
                                        + "EXTRA_AUTO_ACCEPT_STATE extra!");
                    }
                });
    }

    /**
     * Needs an intent that is not null, because getAction is called before the try block. A null
     * action is not found in the map and gives false. For example, a SEND_FILE intent whose
     * filePath has length 0 throws from the length check; the exception is caught and logged, and
     * the method returns false.
     */
    @Override
    public boolean isValid(Intent value) {
        String intentAction = value.getAction();
        boolean result = true;

        String exceptionMsg = "";
        try {
            // Checking containsKey first means get never returns null here, so an unknown action
            // goes to the logging branch and not into a NullPointerException.
            if (validatorsMap.containsKey(intentAction)) {
                validatorsMap.get(intentAction).validate(value);
            } else {
                result = false;
                exceptionMsg = "No validator was found in validatorsMap for"
                        + " intent: " + intentAction;
                Log.e(TAG, exceptionMsg);
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // An intent without extras fails checkNotNull and counts as invalid
            Log.e(TAG, String.valueOf(e.getMessage()));
            result = false;
        }

        return result;
    }
}
