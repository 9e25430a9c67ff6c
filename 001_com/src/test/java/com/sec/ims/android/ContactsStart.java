/*
 * Runs the capability, presence and contacts jobs of the framework as Android starts them, with the other party
 * played through the native stack's stand-ins, and prints what the app returns:
 *   -Djob=services  ServiceProvider: own services, then -Dnumber's services after an OPTIONS exchange (the number
 *                   answers with -Dservices, e.g. SESS_MODE_MESS,FILE_TRANSFER,IMAGE_SHARE), then its in-call actions
 *   -Djob=uris      RcsUriService: -Dnumber sends an OPTIONS request with -Dservices; RCS state of it and of
 *                   -Dother, then -Dother blocked and unblocked
 *   -Djob=presence  PresenceService and PresenceProvider: publishes -Dname, subscribes to -Dnumber (a contact whose
 *                   document carries -Dnote), -Dinvite asks to watch this device, -Dother is blocked
 *   -Djob=eab       EnContactsService: -Dnumbers (comma-separated; the first publishes voice and video) asked for
 *                   their capabilities, then publishes -Daudio, -Dvideo, -Dstatus and unpublishes
 * mvn -q -pl stubs,001_com test -Dtest=ContactsStart -Dsurefire.failIfNoSpecifiedTests=false -Djob=services
 */
package com.sec.ims.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

import com.sec.ims.android.internal.IIMSEabEventListener;
import com.sec.ims.android.internal.IIMSEabService;
import com.sec.ims.android.internal.IIMSParams;
import com.sec.ims.android.translation.contacts.IRcsUriService;
import com.sec.ims.android.translation.contacts.RcsUriService;
import com.sec.ims.android.translation.enhanced.contacts.EnContactsService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ContactsStandIn;
import stubs.operator.ConfigurationServer;
import stubs.shadows.ShadowEnContactsStackInterface;
import stubs.shadows.ShadowRcsCapEx;
import stubs.shadows.ShadowRcsPresence;
import stubs.shadows.ShadowRcsXdm;

/**
 * A single JUnit test, so Robolectric supplies the Android environment; the job to run is picked
 * at run time from system properties, not from separate test methods.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsStart {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final String mNumber = System.getProperty("number", "+34600000001");
    private final String mOther = System.getProperty("other", "+34600000002");

    @Test
    public void start() throws Exception {
        // Any value other than eab or presence boots registered; among those, anything but uris,
        // unknown values included, runs services.
        String job = System.getProperty("job", "services");
        try {
            if (job.equals("eab")) {
                eab();
            } else if (job.equals("presence")) {
                // Presence boots with the subscriber built by .presence() instead of the default
                // subscriber that bootRegistered() uses.
                Device.bootRegistered(new ConfigurationServer.Subscriber("214", "01", Device.OWN_NUMBER, "secret", "1", "86400").presence());
                presence();
            } else {
                Device.bootRegistered();
                ShadowRcsCapEx.remote("tel:" + mNumber, System.getProperty("services", "SESS_MODE_MESS,FILE_TRANSFER").split(","));
                if (job.equals("uris")) {
                    uris();
                } else {
                    services();
                }
            }
        } finally {
            // Runs even when a job throws, so the framework stops and the CSC properties and
            // configuration server are cleared before anything else runs in the process.
            Device.off();
        }
    }

    private void print(String title, String uri) {
        // try-with-resources accepts a null cursor, which is then printed as "no cursor".
        try (Cursor cursor = mApp.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            System.out.println(title + ": " + uri + "\n" + (cursor == null ? "no cursor" : DatabaseUtils.dumpCursorToString(cursor)));
        }
    }

    private void services() throws Exception {
        String provider = "content://com.samsung.rcs.serviceprovider/";
        print("own services", provider + "own");
        // This query is made only so that the app sends an OPTIONS request; its cursor is closed
        // unread.
        mApp.getContentResolver().query(Uri.parse(provider + "sip/tel:" + mNumber + "?force_requery"), null, null, null, null).close();
        Device.await(() -> !ShadowRcsCapEx.requests().isEmpty());
        Device.settle();
        System.out.println("OPTIONS sent to: " + ShadowRcsCapEx.requests());
        print("services of the number", provider + "sip/tel:" + mNumber + "?disable_requery");
        // Uri.encode turns the leading + into %2B, so the number stays one path segment.
        print("in-call actions", provider + "incall/" + Uri.encode(mNumber));
        // getNotifiedUris has one entry per notifyChange call; distinct drops repeats of the same
        // URI.
        System.out.println("notified: " + shadowOf(mApp.getContentResolver()).getNotifiedUris().stream().map(n -> n.uri).distinct()
                .collect(java.util.stream.Collectors.toList()));
    }

    private void uris() throws Exception {
        IRcsUriService uris = IRcsUriService.Stub.asInterface(Device.bind(RcsUriService.class));
        // The remote number sends OPTIONS; await keeps playing the host for up to ten seconds
        // until the service reports it as RCS-enabled, and fails the assertion otherwise.
        ShadowRcsCapEx.options("tel:" + mNumber);
        Device.await(() -> uris.isRcsEnabledPhoneNumber(mNumber));
        for (String number : new String[] {mNumber, mOther}) {
            System.out.println(number + ": RCS enabled " + uris.isRcsEnabledPhoneNumber(number) + ", online "
                    + uris.isRcsOnlinePhoneNumber(number) + ", blocked " + uris.isBlockedPhoneNumber(number));
        }
        // Each print after block and unblock shows the service's list, and the provider query
        // shows that the block also reached the provider.
        System.out.println("block " + mOther + ": " + uris.blockPhoneNumber(mOther) + ", blocked URIs " + uris.getBlockedUris());
        print("provider, blocked", "content://com.sec.ims.android.rcsuriprovider/blocked");
        System.out.println("unblock " + mOther + ": " + uris.unblockPhoneNumber(mOther) + ", blocked URIs " + uris.getBlockedUris());
        print("provider, RCS-enabled URIs", "content://com.sec.ims.android.rcsuriprovider/rcsenableduri");
    }

    private void command(String action, Intent extras) throws Exception {
        // The action is the command name prefixed with com.sec.rcs.presence.action.; settle lets
        // the service handle it before the caller reads any result.
        mApp.startService(extras.setAction("com.sec.rcs.presence.action." + action));
        Device.settle();
    }

    private void presence() throws Exception {
        command("PUBLISH_MY_INFORMATION", new Intent().putExtra("display_name", System.getProperty("name", "Me")));
        System.out.println("published: " + ShadowRcsPresence.published().person + " " + ShadowRcsPresence.published().services);
        print("own information", "content://com.samsung.rcs.presence/own");
        // The returned lookup key is what the presence provider query below is keyed by.
        String lookup = ContactsStandIn.add("Contact", mNumber);
        ShadowRcsPresence.publish("tel:" + mNumber, new ShadowRcsPresence.Document().put("note", System.getProperty("note", "Hiking")));
        command("SUBSCRIBE_SPECIFIC_USER", new Intent().putExtra("list_type", 0).putExtra("contact_uri", Uri.parse("tel:" + mNumber)));
        print("presence of the contact", "content://com.samsung.rcs.presence/lookup/" + lookup);
        command("SUBSCRIBE_FRIEND_LIST", new Intent().putExtra("subscribe_event_type", 0));
        // An invitation from another number to watch this device; settle lets the app process it
        // before the block command.
        ShadowRcsPresence.invite("tel:" + System.getProperty("invite", "+34600000003"), "Invitee");
        Device.settle();
        command("BLOCK", new Intent().putExtra("contact_uri", Uri.parse("tel:" + mOther)));
        System.out.println("blocked list: " + ShadowRcsXdm.list("rcs_blockedcontacts"));
        // Only broadcasts whose action starts with com.sec.rcs.presence are printed; others sent
        // during the run are skipped.
        for (Intent broadcast : shadowOf(mApp).getBroadcastIntents()) {
            if (broadcast.getAction().startsWith("com.sec.rcs.presence")) {
                System.out.println("broadcast: " + broadcast + " " + broadcast.getExtras());
            }
        }
    }

    private void eab() throws Exception {
        // Boots with only the VoLTE feature, not RCS, and without registration, since this job
        // talks to the enhanced contacts service.
        Device.boot("CscFeature_IMS_EnableVoLTE");
        String[] numbers = System.getProperty("numbers", "+15551230001,+15551230002").split(",");
        ShadowEnContactsStackInterface.remote(numbers[0], true, true, true);
        IIMSEabService eab = IIMSEabService.Stub.asInterface(Device.bind(EnContactsService.class));
        eab.registerEabEventListener(new IIMSEabEventListener.Stub() {
            @Override
            public void handleEabEvent(int app, int event, int session, int subEvent, byte[] data, IIMSParams params) {
                // The event payload is decoded with the platform's default charset.
                System.out.println("listener: event " + event + ", code " + subEvent + ", " + new String(data));
            }
        });
        eab.getRemoteCapabilitiesAndAvailability(Arrays.asList(numbers), "volte");
        Device.settle();
        Bundle values = new Bundle();
        // Every value goes in as a string, including true and false.
        values.putString("audio", System.getProperty("audio", "true"));
        values.putString("video", System.getProperty("video", "false"));
        values.putString("status", System.getProperty("status", "open"));
        eab.publishCapabilitiesAndAvailability("volte", values);
        Device.settle();
        System.out.println("published: " + ShadowEnContactsStackInterface.published());
        eab.unpublishCapabilitiesAndAvailability();
        Device.settle();
        System.out.println("published after unpublish: " + ShadowEnContactsStackInterface.published());
    }
}
