/*
 * Decides whether an incoming intent carries what its instant-messaging action needs before the
 * intent is handled. The constructor fills a map from each supported action string to a validator
 * for that action's extras. isValid looks up the intent's action and passes the extras Bundle to
 * that validator. Each validator chains its checks with &&, so the first missing key or empty list
 * logs a message and skips the rest. Only key presence and list non-emptiness are checked, never
 * the types or contents of the values.
 */
package com.sec.ims.android.translation.im;

import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Singleton
public class ImIntentValidator implements IValidator<Intent> {

    private static final String TAG = ImIntentValidator.class.getSimpleName();

    /**
     * Maps an action string to its extras validator; an action absent from this map is always
     * rejected.
     */
    private Map<String, ExtrasValidator> mValidatorsMap;
    /**
     * Used only by checkList to read list extras out of a Bundle.
     */
    private ImTranslationHelper mHelper;

    @Inject
    public ImIntentValidator(final ImTranslationHelper helper) {
        mValidatorsMap = new HashMap<>();
        mHelper = Preconditions.checkNotNull(helper);

        //REQUESTS
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.CREATE_CHAT", new CreateChatValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.ADD_PARTICIPANTS",
                new AddParticipantsToChatValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.DELETE_MESSAGES",
                new DeleteMessagesValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.DELETE_ALL_MESSAGES",
                new DeleteAllMessagesValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.DELETE_CHATS", new DeleteChatsValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.DELETE_ALL_CHATS",
                new DeleteAllChatsValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.CLOSE_CHAT", new CloseChatValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.ANSWER_CHAT_INVITATION",
                new AnswerChatInvitationValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.SEND_MESSAGE", new SendMessageValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.SEND_TYPING_NOTIFICATION",
                new SendTypingNotificationValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.READ_MESSAGE", new ReadMessageValidator());
        mValidatorsMap.put("com.samsung.rcs.framework.instantmessaging.action.SEND_DISPLAY_NOTIFICATION",
                new SendDisplayedNotificationValidator());
    }

    @Override
    public boolean isValid(Intent object) {

        // A null intent throws rather than returning false, while a missing action or missing
        // extras is treated as invalid instead.
        Preconditions.checkNotNull(object, "intent is null");

        boolean isValid;

        String action = object.getAction();
        if(action == null) {
            isValid = false;
            Log.d(TAG, "intent has null action");
        } else {
            // The lookup is an exact string match on the action, so any action outside the set
            // registered in the constructor fails here.
            ExtrasValidator validator = mValidatorsMap.get(action);
            if (validator == null) {
                isValid = false;
                Log.d(TAG, "intent has unknown action");
            } else {
                // getExtras may return null when the intent has no extras. Every validator except
                // the one for deleting all chats rejects that by testing extras before anything
                // else.
                isValid = validator.isValid(object.getExtras());
            }
        }

        return isValid;
    }

    /**
     * Non-static inner class so its helpers can reach the enclosing validator's mHelper.
     * Subclasses must null-check extras before calling the helpers, because both helpers
     * dereference it.
     */
    private abstract class ExtrasValidator {

        abstract boolean isValid(Bundle extras);

        /**
         * Only the presence of the key is tested, so a key stored with a null value still passes.
         * The log names the concrete subclass and the missing key.
         */
        protected boolean checkIfContains(Bundle extras, String parameter) {
            boolean isValid = true;
            if (!extras.containsKey(parameter)) {
                isValid = false;
                Log.d(TAG, getClass().getSimpleName() + ", " + parameter + " this field is not included");
            }

            return isValid;
        }

        /**
         * Requires the key first, then asks the helper for the list and passes only if it has at
         * least one element. An empty list logs and fails.
         */
        protected boolean checkList(Bundle extras, String parameter) {
            boolean isValid = checkIfContains(extras, parameter);

            if (isValid) {
                List<String> list = mHelper.getArrayList(extras, parameter);
                if (list.size() > 0) {
                    isValid = true;
                } else {
                    Log.d(TAG, getClass().getSimpleName() + ", " + parameter + " this list is empty");
                    isValid = false;
                }
            }

            return isValid;
        }
    }

    private class CreateChatValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            // Creating a chat needs a non-empty participant list and a subject key, but the
            // subject's value is not inspected.
            return extras != null && checkList(extras, "participants_list") &&
                    checkIfContains(extras, "subject");
        }
    }

    private class AddParticipantsToChatValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkList(extras, "participants_list");
        }
    }

    private class DeleteMessagesValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "request_id") &&
                    checkList(extras, "messages_list");
        }
    }

    private class DeleteAllMessagesValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id");
        }
    }

    private class DeleteChatsValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "request_id") &&
                    checkList(extras, "chats_list");
        }
    }

    private class DeleteAllChatsValidator extends ExtrasValidator {
        @Override
        boolean isValid(Bundle extras) {
            // Accepts every intent with this action, including one with no extras at all.
            return true;
        }
    }

    private class CloseChatValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id");
        }
    }

    private class AnswerChatInvitationValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkIfContains(extras, "invitation_answer");
        }
    }

    private class SendMessageValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            // disposition_notification, like the other two keys, is checked only for presence; its
            // value is never read here.
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkIfContains(extras, "message_body") &&
                    checkIfContains(extras, "disposition_notification");
        }
    }

    private class SendTypingNotificationValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkIfContains(extras, "interval") &&
                    checkIfContains(extras, "is_typing");
        }
    }
    private class ReadMessageValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            // Applies the same rules as SendDisplayedNotificationValidator: a chat_id key, a
            // non-empty messages_list and a displayed_timestamp key.
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkList(extras, "messages_list") &&
                    checkIfContains(extras, "displayed_timestamp");
        }
    }

    private class SendDisplayedNotificationValidator extends ExtrasValidator {

        @Override
        boolean isValid(Bundle extras) {
            return extras != null && checkIfContains(extras, "chat_id") &&
                    checkList(extras, "messages_list") &&
                    checkIfContains(extras, "displayed_timestamp");
        }
    }
}
