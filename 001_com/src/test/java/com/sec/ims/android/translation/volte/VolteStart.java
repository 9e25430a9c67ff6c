/*
 * Runs one of the VoLTE jobs in Robolectric as Android starts it: boots the device with VoLTE (the
 * hidden-menu row, the VoLTE settings app, a ready SIM card and the IMS PDN), waits until the stack stand-in
 * registered VoLTE, SMS and the supplementary services, then plays -Djob= and prints what the app returns,
 * broadcasts and shows:
 *   registration  the sticky registration status and the status-bar icon; -Ddown=true then disconnects the
 *                 IMS PDN and prints them again
 *   call          binds VoLTEService, calls -Dnumber (default +34600111222) with -DcallType (default 1); the
 *                 remote party answers and ends with -Dend (default 207); prints the listener's events and
 *                 the error table
 *   volte         queries content://com.sec.ims.android.volte/preferences, updates volte_enabled to
 *                 -Dvolte_enabled (default false), queries again; prints the stack's services
 *   hiddenmenu    boots without a row, then writes it (-Dsource, default 1) and sends
 *                 HIDDEN_MENU_DATABASE_CREATED; prints the stack configuration written
 *   sms           sends -Ddata (default "hello") to -Dto, a message comes in from -Dfrom and is answered;
 *                 prints what reached the stack and the broadcast
 *   ss            sends funcId -DfuncId (default 32) with -DappHandle (default 7); prints the broadcasts
 * mvn -q -pl stubs,001_com test -Dtest=VolteStart -Dsurefire.failIfNoSpecifiedTests=false -Djob=call
 */
package com.sec.ims.android.translation.volte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.sec.ims.android.Host;
import com.sec.ims.android.internal.IIMSEventListener;
import com.sec.ims.android.internal.IIMSParams;
import com.sec.ims.android.internal.IIMSService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;
import stubs.shadows.ShadowSMSIMSSession;
import stubs.shadows.ShadowStatusBarIcons;
import stubs.shadows.ShadowVolteMediaSession;

@RunWith(RobolectricTestRunner.class)
public class VolteStart {
    /**
     * The Robolectric application whose content resolver, services, sticky receivers, resources
     * and recorded broadcasts every job below works through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    @Test
    public void start() throws Exception {
        // The job name comes from the -Djob system property, with registration as the default; a
        // name that matches no branch still boots the device and prints the stack's services and
        // registrations, then does nothing more.
        String job = System.getProperty("job", "registration");
        if ("hiddenmenu".equals(job)) {
            // hiddenmenu boots with null, so no row exists yet; the row is written only after
            // boot, unlike the other jobs, which call boot() with no argument.
            VolteDevice.boot(null);
            ContentValues row = VolteDevice.hiddenMenuRow();
            // -Dsource replaces mVolteConfigSource in the default row; the hidden-menu test shows
            // that a source of "0" leaves no siso.cfg written.
            row.put("mVolteConfigSource", System.getProperty("source", "1"));
            app.getContentResolver().insert(VolteDevice.HIDDEN_MENU, row);
            // The insert comes before this intent, so the row already exists when the service it
            // starts looks for it.
            app.startService(new Intent("com.sec.ims.android..HIDDEN_MENU_DATABASE_CREATED")
                    .setPackage(app.getPackageName()));
            // The wait is on booted, not on the VOLTE service, because with a rejected source the
            // stack boots without VOLTE and that condition would never be met.
            VolteDevice.settle(() -> ImsStack.get().booted);
            File configuration = new File(ImsStack.get().configsDirectory, "siso.cfg");
            System.out.println("stack configuration " + configuration + ":");
            // When the stack wrote no siso.cfg, the job prints "(none written)" instead of letting
            // readAllLines fail on a missing file.
            System.out.println(configuration.exists() ? String.join("\n", Files.readAllLines(configuration.toPath()))
                    : "(none written)");
            // The early return keeps the ordinary boot below from running a second time.
            return;
        }
        VolteDevice.boot();
        // Printed once after boot and before any job, so every job's output starts with the
        // services and registrations the stack reached.
        System.out.println("stack stand-in: services=" + ImsStack.get().services
                + " registrations=" + ImsStack.get().registrations);
        if ("registration".equals(job)) {
            registration();
            // Boolean.getBoolean is true only when the system property "down" is the text "true",
            // ignoring case.
            if (Boolean.getBoolean("down")) {
                VolteDevice.imsNetwork(false);
                // The default of true keeps the wait going while the extra is missing, so it ends
                // only once the sticky status explicitly reports false.
                VolteDevice.settle(() -> !sticky().getBooleanExtra("ims_registration_status", true));
                registration();
            }
        } else if ("call".equals(job)) {
            call();
        } else if ("volte".equals(job)) {
            Uri preferences = Uri.parse("content://com.sec.ims.android.volte/preferences");
            print(preferences);
            ContentValues values = new ContentValues();
            // Any text other than "true", ignoring case, parses to false, so by default the job
            // turns VoLTE off.
            values.put("volte_enabled", Boolean.parseBoolean(System.getProperty("volte_enabled", "false")));
            System.out.println("update: " + app.getContentResolver().update(preferences, values, null, null));
            // Waits until the stack agrees with the written flag: VOLTE is present when the flag
            // is true and absent when it is false.
            VolteDevice.settle(() -> ImsStack.get().services.contains("VOLTE") == values.getAsBoolean("volte_enabled"));
            print(preferences);
            System.out.println("stack stand-in: services=" + ImsStack.get().services);
        } else if ("sms".equals(job)) {
            sms();
        } else if ("ss".equals(job)) {
            // funcId, appHandle and a subType of 0 go to SSConfigService as int extras; the
            // defaults are 32 and 7.
            app.startService(new Intent("com.sec.android.ims.SSConfigService").setPackage(app.getPackageName())
                    .putExtra("funcId", Integer.getInteger("funcId", 32))
                    .putExtra("appHandle", Integer.getInteger("appHandle", 7)).putExtra("subType", 0));
            // After at least one response arrives, every recorded broadcast with that action is
            // printed, and -1 stands for a missing int extra.
            VolteDevice.settle(() -> !broadcasts("com.sec.android.ims.ssconfig.receivedResponse").isEmpty());
            for (Intent response : broadcasts("com.sec.android.ims.ssconfig.receivedResponse")) {
                System.out.println("broadcast: " + response.getAction() + " eventType="
                        + response.getIntExtra("eventType", -1) + " sessionId=" + response.getIntExtra("sessionId", -1)
                        + " ssconfigData=" + text(response.getByteArrayExtra("ssconfigData")));
            }
        }
    }

    /**
     * A null receiver makes registerReceiver return the current sticky intent for the action, or
     * null if none has been sent, without registering anything.
     */
    private Intent sticky() {
        return app.registerReceiver(null, new IntentFilter("com.samsung.ims.action.registrationstatus"));
    }

    private void registration() throws Exception {
        // status is dereferenced right after this, so the wait first makes sure the sticky
        // broadcast exists.
        VolteDevice.settle(() -> sticky() != null);
        Intent status = sticky();
        System.out.println("sticky broadcast: " + status.getAction() + " " + status.getExtras());
        // The slot's icon ID is turned into its resource entry name, so the output shows a
        // drawable name rather than a number.
        System.out.println("status bar slot ims_volte: icon " + app.getResources().getResourceEntryName(
                ShadowStatusBarIcons.icon("ims_volte")) + " (" + ShadowStatusBarIcons.description("ims_volte")
                + "), visible " + ShadowStatusBarIcons.isVisible("ims_volte"));
    }

    private void call() throws Exception {
        // Host.bind returns the binder of VoLTEService, and asInterface wraps it as an IIMSService
        // proxy.
        IIMSService service = IIMSService.Stub.asInterface(Host.bind(new Intent().setComponent(
                new ComponentName(app, VoLTEService.class))));
        // The call is placed only after the service reports VoLTE registered.
        VolteDevice.settle(service::isRegistered);
        System.out.println("isRegistered: " + service.isRegistered() + ", getImsRegStatus: " + service.getImsRegStatus());
        final List<String> events = new ArrayList<>();
        service.registerListener(new IIMSEventListener.Stub() {
            @Override
            public void handleEvent(int app, int event, int session, int sub, byte[] data, IIMSParams params) {
                // Appends happen under the list's lock; the size checks below read the list to
                // count progress.
                synchronized (events) {
                    events.add("handleEvent(app " + app + ", event " + event + ", session " + session + ", sub "
                            + sub + ", data " + text(data) + ")");
                }
            }

            // notifyEvent records nothing, so only handleEvent calls count toward the three waits.
            @Override
            public void notifyEvent(int app, int event, int session, int sub, int[] states, String[] uris) {
            }
        }, 0);
        // The dial string carries the number and call type as key=value pairs separated by ';'; a
        // returned session of 0 or less skips answering and ending, and only the events and error
        // table are printed.
        int session = service.mmTelSvcCallFunc(2, 0, 0, "RmtDialNum=" + System.getProperty("number", "+34600111222")
                + ";CallType=" + System.getProperty("callType", "1"));
        System.out.println("mmTelSvcCallFunc: session " + session);
        if (session > 0) {
            // Each step expects exactly one new event: the first after dialling, the second after
            // the remote party answers, the third after it ends the call.
            VolteDevice.settle(() -> events.size() == 1);
            ShadowVolteMediaSession.remoteAnswers(session);
            VolteDevice.settle(() -> events.size() == 2);
            // -Dend, 207 by default, is passed as the reason the remote party ends the session.
            ShadowVolteMediaSession.remoteEnds(session, Integer.getInteger("end", 207));
            VolteDevice.settle(() -> events.size() == 3);
            VolteDevice.settle(() -> true);
        }
        for (String event : events) {
            System.out.println("listener: " + event);
        }
        System.out.print("error table: ");
        // The error table is printed as a full cursor dump through print().
        print(VolteDevice.ERROR_TABLE);
    }

    private void sms() throws Exception {
        // getBytes and text() both use the platform default charset, so the message prints back as
        // the same text.
        byte[] data = System.getProperty("data", "hello").getBytes();
        app.startService(new Intent("com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS").setPackage(app.getPackageName())
                .putExtra("destination_address", System.getProperty("to", "tel:+34600111222"))
                .putExtra("content_type", "application/vnd.3gpp.sms").putExtra("msg_content", data)
                .putExtra("callId", "call-1"));
        VolteDevice.settle(() -> !ShadowSMSIMSSession.sent().isEmpty());
        for (ShadowSMSIMSSession.Message sent : ShadowSMSIMSSession.sent()) {
            System.out.println("stack sends: to " + sent.destination + " " + sent.contentType + " "
                    + text(sent.data) + " callId " + sent.callId);
        }
        // incoming returns the message ID that is later sent back as msgId, which ties the 200 OK
        // response to this message; the default sender uses VolteDevice.DOMAIN.
        int id = ShadowSMSIMSSession.incoming(System.getProperty("from", "sip:+34600111222@" + VolteDevice.DOMAIN),
                "application/vnd.3gpp.sms", data, "call-2");
        String action = "com.sec.rcs.sms.action.RECEIVE_MESSAGE_INCOMING_OVER_IMS";
        VolteDevice.settle(() -> !broadcasts(action).isEmpty());
        // Only the first matching broadcast is printed.
        Intent received = broadcasts(action).get(0);
        System.out.println("broadcast: " + action + " smsims_msgid=" + received.getIntExtra("smsims_msgid", -1)
                + " smsims_remoteaddr=" + received.getStringExtra("smsims_remoteaddr") + " smsims_callid="
                + received.getStringExtra("smsims_callid") + " smsims_data=" + text(received.getByteArrayExtra("smsims_data")));
        // The app answers the incoming message with 200 OK, and the wait below ends once the stack
        // has recorded that response.
        app.startService(new Intent("com.sec.rcs.sms.action.ACTION_SEND_SMS_IMS_RESPONSE").setPackage(app.getPackageName())
                .putExtra("msgId", id).putExtra("responseCode", 200).putExtra("responseStr", "OK"));
        VolteDevice.settle(() -> !ShadowSMSIMSSession.responses().isEmpty());
        System.out.println("stack sends the response: " + ShadowSMSIMSSession.responses());
    }

    /**
     * Filters every broadcast recorded by Robolectric's shadow application on an exact action
     * match, in list order; it returns an empty list when nothing matches.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(broadcast.getAction())) {
                found.add(broadcast);
            }
        }
        return found;
    }

    private void print(Uri uri) {
        // All columns and rows are queried and dumped; try-with-resources closes the cursor after
        // the dump.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            System.out.println(uri + ": " + DatabaseUtils.dumpCursorToString(cursor));
        }
    }

    /**
     * A missing byte array prints as "null"; any other array is decoded with the default charset.
     */
    private static String text(byte[] data) {
        return data == null ? "null" : new String(data);
    }
}
