/*
 * Maps each UI string that a Joyn component needs to the name of an Android string resource, which
 * JoynInfo resolves at run time.
 */
package com.sec.ims.android.platform;

public class JoynResources {

    public enum Resources {
        COMMON_YES("commonYesButton"),
        COMMON_NO("commonNoButton"),
        COMMON_OK("commonOkButton"),
        COMMON_CANCEL("commonCancelButton"),
        COMMON_ACCEPT("commonAcceptButton"),
        COMMON_REJECT("commonRejectButton"),
        COMMON_DONE("commonDoneButton"),

        JOYN_EXCLUSION_TITLE("trafficSwitch_NotificationListTitle_RcseSpawn"),
        JOYN_EXCLUSION_SUMMARY("trafficSwitch_NotificationListSumary_RcseSpawn"),

        JOYN_CONNECTION_NOTIFICATION_ALWAYS("trafficSwitch_ConfirmationDialog_AlwaysButtonTitle"),
        JOYN_CONNECTION_NOTIFICATION_ONCE("trafficSwitch_ConfirmationDialog_OnceButtonTitle"),
        JOYN_CONNECTION_NOTIFICATION_NO("trafficSwitch_ConfirmationDialog_RejectButtonTitle"),
        JOYN_CONNECTION_NOTIFICATION_TITLE("trafficSwitch_ConfirmationDialog_Title"),
        JOYN_CONNECTION_NOTIFICATION_HOME("trafficSwitch_ConfirmationDialog_MessageRcseHomeNetwork"),
        JOYN_CONNECTION_NOTIFICATION_ROAMING("trafficSwitch_ConfirmationDialog_MessageRcseRoaming");

        private final String mResourceKey;

        private Resources(String resourceKey) {
            mResourceKey = resourceKey;
        }

        /**
         * Returns the resource key rather than the constant name, and JoynInfo passes this value
         * to getIdentifier. Renaming a key therefore requires a string resource with the new name,
         * while name() still gives the constant.
         */
        @Override
        public String toString() {
            return mResourceKey;
        }
    };

}
