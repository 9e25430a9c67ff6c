/*
 * Connects the engine's XDM contact-list interface to the native XDM enabler in both directions.
 * Outgoing requests are add contact, delete contact and upload a profile icon. Each request
 * fetches the current EAB connection handle and passes plain string forms of the URI and list type
 * to the enabler. Results arrive later through the listener callbacks. Add and delete results are
 * translated from native list and update types into engine events and posted on the shared event
 * notifier, while the other callbacks only log failures. Being a Guice singleton, one instance and
 * one notifier serve every caller.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsXdm;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.PresenceEnablers;
import com.sec.ims.android.sisostackadapter.enablers.XdmEnablers;
import com.sec.ims.android.sisostackadapter.enablers.XdmNotficationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IEabHandleGetter;
import com.sec.ims.common.external.engine.EngineEvent;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.presence.events.XdmEngineAddContactToSpecificListEvent;
import com.sec.ims.common.external.engine.presence.events.XdmEngineRemoveContactFromSpecificListEvent;
import com.sec.ims.common.internal.modules.presence.Constants;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

@Singleton
public class XdmApp implements IXdmEngine, XdmNotficationListenerDispatcher.IXdmListener{
    public final static String TAG = XdmApp.class.getSimpleName();
    private final IEventNotifier mEventNotifier;
    private final XdmEnablers mXdmEnabler;
    private final IEabHandleGetter mEabHandleGetter;
    /**
     * Turns the list name string reported in native add and delete responses back into the
     * engine's ListType. Unlike the other fields, it is package-private and not final.
     */
    ITypeTranslator<String, Constants.ListType> mListTypeTranslator;
    /**
     * Turns the native EAB list update type from add and delete responses into the engine's
     * ListUpdateType.
     */
    ITypeTranslator<RcsXdm.ImsSvcEABListUpdateType, Constants.ListUpdateType> mListUpdateTypeTranslator;

    @Inject
    public XdmApp(final IEventNotifier eventNotifier, final PresenceEnablers presenceEnabler,
            final XdmEnablers xdmEnabler,
            final ITypeTranslator<String, Constants.ListType> listTypeTranslator,
            final ITypeTranslator<RcsXdm.ImsSvcEABListUpdateType, Constants.ListUpdateType> listUpdateTypeTranslator,
            final IEabHandleGetter eabHandleGetter,
            final IBusinessExecutor businessExecutor) {
        // Only the notifier and the two translators are checked here. A null among them fails
        // construction with IllegalArgumentException from checkArgument.
        Preconditions.checkArgument(eventNotifier != null, "eventNotifier can't be NULL");
        Preconditions.checkArgument(listTypeTranslator != null, "listTypeTranslator can't be null");
        Preconditions.checkArgument(listUpdateTypeTranslator != null,
                "listUpdateTypeTranslator can't be null");

        mEventNotifier = eventNotifier;
        mXdmEnabler = xdmEnabler;
        mEabHandleGetter = eabHandleGetter;

        mListTypeTranslator = listTypeTranslator;
        mListUpdateTypeTranslator = listUpdateTypeTranslator;
    }

    @Override
    public void addContact(URI contactId, Constants.ListType listType) throws InternalEngineException {
        try {
            // The handle is fetched on every call rather than cached, so each request uses
            // whatever connection the getter returns at that moment.
            final RcsCapEx.ImsSvcEABAppConnHndl connectionHandle = mEabHandleGetter.getEabHandle();
            // The list type goes down as its toString() text. The outcome is not returned here; it
            // arrives later in xdmResponseAddContact.
            mXdmEnabler.xdmAddContact(connectionHandle,
                    new XanImsUri(contactId.toString()), listType.toString());
        } catch (final RcsException e) {
            e.printStackTrace();
            postEvent(new XdmEngineAddContactToSpecificListEvent(contactId, false, listType, null));
        }
    }

    @Override
    public void deleteContact(URI contactId, Constants.ListType listType) throws InternalEngineException {
        try {
            final RcsCapEx.ImsSvcEABAppConnHndl connectionHandle = mEabHandleGetter.getEabHandle();
            // Mirrors addContact; the outcome arrives later through xdmResponseDeleteContact.
            mXdmEnabler.xdmDeleteContact(connectionHandle,
                    new XanImsUri(contactId.toString()), listType.toString() );
        } catch (final RcsException e) {
            e.printStackTrace();
            postEvent(new XdmEngineRemoveContactFromSpecificListEvent(contactId, false, listType, null));
        }
    }

    @Override
    public void uploadProfileImageToContentServer(String path) {
        // The given path is resolved under a fixed files directory. For example, "icon.jpg"
        // becomes that directory plus "icon.jpg", and is then split back into its parent with a
        // trailing slash and its bare name for the enabler. If the file does not exist, nothing is
        // sent and nothing is reported.
        final File file = new File("/data/data/com.samsung.rcs/files/"+ path);
        if (file.exists()) {
            try {
                final RcsCapEx.ImsSvcEABAppConnHndl connectionHandle = mEabHandleGetter.getEabHandle();
                mXdmEnabler.xdmUploadPresIcon(connectionHandle, file.getParent()+"/", file.getName(), "");
            } catch (InternalEngineException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void putPermanentPresenceState(HashMap<String, String> myCapabilityInfo,
            OwnPresenceInfo data) {
    }

    @Override
    public void xdmResponseAddContact(int hAppHndl, int hXdmSvcHndl, boolean success,
            String userURI, String list, RcsXdm.ImsSvcEABListUpdateType updateType) {
        // A failed result is still posted below with success set to false, so subscribers see
        // failures as well; this log line is only at debug level.
        if (!success) {
            Log.d(TAG, "xdmResponseAddContact got failure for " + userURI);
        }

        try {
            // userURI must parse as a java.net.URI. If it does not, the URISyntaxException is
            // printed and no event is posted at all.
            postEvent(new XdmEngineAddContactToSpecificListEvent(new URI(userURI), success,
                    mListTypeTranslator.translate(list),
                    mListUpdateTypeTranslator.translate(updateType)));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void xdmResponseFetchPresIcon(int hAppHndl, int hXdmSvcHndl, boolean success,
            String status) {
        // Fetch results produce no event; success is ignored and failure is only logged.
        if (!success) {
            Log.e(TAG, "xdmResponseFetchPresIcon got failure for " + status);
        }
    }

    @Override
    public void xdmResponseDeleteContact(int hAppHndl, int hXdmSvcHndl, boolean success,
            String userURI, String list, RcsXdm.ImsSvcEABListUpdateType updateType) {
        // Unlike the add callback, failure here is logged at error level. The event is posted
        // either way.
        if (!success) {
            Log.e(TAG, "xdmResponseDeleteContact got failure for " + userURI);
        }
        try {
            // Same path as the add callback: list and update type are translated, and an
            // unparsable userURI means no event is posted.
            postEvent(new XdmEngineRemoveContactFromSpecificListEvent(new URI(userURI), success,
                    mListTypeTranslator.translate(list),
                    mListUpdateTypeTranslator.translate(updateType)));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void xdmResponseAddContactList(int hAppHndl, int hXdmSvcHndl, boolean success,
            String listName) {
        // Contact-list callbacks produce no events; success is ignored and failure is only logged.
        if (!success) {
            Log.e(TAG, "xdmResponseAddContactList got failure for " + listName);
        }
    }

    @Override
    public void xdmResponseDeleteContactList(int hAppHndl, int hXdmSvcHndl, boolean success,
            String listName) {
        if (!success) {
            Log.e(TAG, "xdmResponseDeleteContactList got failure for " + listName);
        }
    }

    @Override
    public void xdmResponseModifyContactListProperties(int hAppHndl, int hXdmSvcHndl,
            boolean success, String listName) {
        if (!success) {
            Log.e(TAG, "xdmResponseModifyContactListProperties got failure for " + listName);
        }
    }

    @Override
    public void xdmModifyContactProperties(int hAppHndl, int hXdmSvcHndl, boolean success,
            String userURI) {
        if (!success) {
            Log.e(TAG, "xdmModifyContactProperties got failure for " + userURI);
        }
    }

    @Override
    public void xdmResponseUploadPresIcon(boolean success, String remoteUri) {
        // The upload outcome is only logged on failure; the caller of
        // uploadProfileImageToContentServer gets no event.
        if (!success) {
            Log.e(TAG, "xdmResponseUploadPresIcon got failure for " + remoteUri);
        }
    }

    /**
     * All engine events from this class go through this single helper to the injected notifier.
     */
    private void postEvent(final EngineEvent event) {
        mEventNotifier.postEvent(event);
    }
}
