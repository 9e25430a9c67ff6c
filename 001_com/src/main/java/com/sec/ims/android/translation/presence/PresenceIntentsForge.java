/*
 * Builds the notification-category intent announcing an incoming presence invitation. It carries
 * the contact under "contact_uri", the same key PresenceCommands reads, plus a display name.
 */
package com.sec.ims.android.translation.presence;

import android.content.Intent;
import android.net.Uri;

public class PresenceIntentsForge {

    public static Intent smeltIncomingInvitation(Uri contact, String displayName) {
        Intent intent = new Intent();
        intent.addCategory("com.sec.rcs.presence.category.NOTIFICATION");
        intent.setAction("com.sec.rcs.presence.notification.INCOMING_INVITE");
        intent.putExtra("contact_uri", contact);
        intent.putExtra("display_name", displayName);
        return intent;
    }

}
