/*
 * Tests the presence service's intent commands against shadowed presence and XDM servers on a
 * device registered for presence. Each command is started as a service with the
 * com.sec.rcs.presence.action. prefix and then settled, so its effects are done before the next
 * step. Results are read from what ShadowRcsPresence recorded as published, from ShadowRcsXdm's
 * named lists, from the presence provider's rows and from recorded broadcasts. Device.off after
 * each test switches the features off again.
 */
package com.sec.ims.android.translation.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sec.ims.android.Device;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ContactsStandIn;
import stubs.shadows.ShadowRcsPresence;
import stubs.shadows.ShadowRcsXdm;

@RunWith(RobolectricTestRunner.class)
public class PresenceServiceTest {
    private static final String ACTION = "com.sec.rcs.presence.action.";
    /**
     * The service tag the own publication must carry.
     */
    private static final String SOCIAL_PRESENCE = "org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.sp";

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void bootRegistered() throws Exception {
        Presence.bootRegistered();
    }

    @After
    public void featuresOff() throws Exception {
        Device.off();
    }

    /**
     * Settling after every start keeps commands in order, so each command's effect is done before
     * the next is sent.
     */
    private void command(String action, Intent extras) throws Exception {
        mApp.startService(extras.setAction(ACTION + action));
        Device.settle();
    }

    private Intent contact(String uri) {
        return new Intent().putExtra("contact_uri", Uri.parse(uri));
    }

    /**
     * Returns the first recorded broadcast with the action, or null if there is none yet.
     */
    private Intent broadcast(String action) {
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void publishSubscribeAnswerAnInvitationAndBlock() throws Exception {
        command("PUBLISH_MY_INFORMATION", new Intent().putExtra("display_name", "Me").putExtra("email", "me@example.org"));
        Device.await(() -> ShadowRcsPresence.published() != null);
        assertEquals("Me", ShadowRcsPresence.published().person.get("displayName"));
        assertEquals("me@example.org", ShadowRcsPresence.published().person.get("email"));
        // The own publication names the social-presence service besides the person fields.
        assertTrue(ShadowRcsPresence.published().services.contains(SOCIAL_PRESENCE));

        String lookup = ContactsStandIn.add("Bob", "+34600000021");
        String carol = ContactsStandIn.add("Carol", "+34600000022");
        // Bob's published note arrives as mood_text once the specific-user subscription fetches
        // it.
        ShadowRcsPresence.publish("tel:+34600000021", new ShadowRcsPresence.Document().put("note", "Hiking")
                .put("email", "bob@example.org").service("org.openmobilealliance:IM-session"));
        command("SUBSCRIBE_SPECIFIC_USER", contact("tel:+34600000021").putExtra("list_type", 0));
        Device.await(() -> Presence.row("lookup/" + lookup).contains("mood_text=Hiking"));
        assertTrue(Presence.row("lookup/" + lookup).contains("email=bob@example.org"));

        command("SUBSCRIBE_FRIEND_LIST", new Intent().putExtra("subscribe_event_type", 0));
        // An invitation from Carol, who is already in the phonebook, both broadcasts
        // INCOMING_INVITE and stores her row with her display name.
        ShadowRcsPresence.invite("tel:+34600000022", "Carol");
        Device.await(() -> broadcast("com.sec.rcs.presence.notification.INCOMING_INVITE") != null);
        // a new watcher in the phonebook is stored
        Device.await(() -> Presence.row("lookup/" + carol).contains("display_name=Carol"));
        Intent invite = broadcast("com.sec.rcs.presence.notification.INCOMING_INVITE");
        assertTrue(invite.hasCategory("com.sec.rcs.presence.category.NOTIFICATION"));
        assertEquals("Carol", invite.getStringExtra("display_name"));
        assertEquals(Uri.parse("tel:+34600000022"), invite.getParcelableExtra("contact_uri"));

        // requests after an unsubscribed friend list are still served
        command("UNSUBSCRIBE_FRIEND_LIST", new Intent().putExtra("subscribe_event_type", 0));
        command("BLOCK", contact("tel:+34600000023"));
        Device.await(() -> ShadowRcsXdm.list("rcs_blockedcontacts").equals(List.of("tel:+34600000023")));
        command("UNBLOCK", contact("tel:+34600000023"));
        Device.await(() -> ShadowRcsXdm.list("rcs_blockedcontacts").isEmpty());
    }

    @Test
    public void anAcceptedInvitationSharesAndARefusedOneBlocks() throws Exception {
        // Response type 3 adds the contact to the "rcs" list.
        command("RESPOND_TO_INVITATION", contact("tel:+34600000024").putExtra("response_type", 3));
        Device.await(() -> ShadowRcsXdm.list("rcs").contains("tel:+34600000024"));
        // Response type 0 adds the contact to the "rcs_blockedcontacts" list.
        command("RESPOND_TO_INVITATION", contact("tel:+34600000025").putExtra("response_type", 0));
        Device.await(() -> ShadowRcsXdm.list("rcs_blockedcontacts").contains("tel:+34600000025"));
        // Response type 1 adds the contact to neither list; the exact list checks below show it.
        command("RESPOND_TO_INVITATION", contact("tel:+34600000026").putExtra("response_type", 1));
        // REVOKE puts the contact in "rcs_revokedcontacts".
        command("REVOKE", contact("tel:+34600000027"));
        Device.await(() -> ShadowRcsXdm.list("rcs_revokedcontacts").contains("tel:+34600000027"));
        assertEquals(List.of("tel:+34600000024"), ShadowRcsXdm.list("rcs"));
        assertEquals(List.of("tel:+34600000025"), ShadowRcsXdm.list("rcs_blockedcontacts"));
    }

    @Test
    public void aContactUriThatIsNoImsUriLeavesLaterRequestsServed() throws Exception {
        // The mailto URIs are not IMS URIs. The later tel block must still land, and it must be
        // the only blocked entry.
        command("BLOCK", contact("mailto:bob@example.org"));
        command("ADD_CONTACT_TO_SPECIFIC_USER_LIST", contact("mailto:bob@example.org").putExtra("list_type", 0));
        command("BLOCK", contact("tel:+34600000028"));
        Device.await(() -> ShadowRcsXdm.list("rcs_blockedcontacts").equals(List.of("tel:+34600000028")));
    }
}
