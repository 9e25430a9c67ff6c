/*
 * Bridges the generic capability-exchange (OPTIONS) engine interface to the RcsCapEx stack
 * enablers, in both directions. Outgoing calls turn a java.net.URI or a set of feature tags into
 * stack types and call the enablers, while stack callbacks arrive in imsCapExNotifyCaps and are
 * turned back into engine events. Every result, including synchronous failures of requestExchange,
 * reaches callers only as an event posted through the shared event notifier, never as a return
 * value. The injected translators carry all conversions between URIs, feature tags, service
 * descriptors and failure reasons, so this class holds no mutable state of its own.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.CapExNotification;
import com.samsung.rcs.enablers.ClientIdentitySet;
import com.samsung.rcs.enablers.ImsSvcEABResultCode;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.OptionsNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IEabHandleGetter;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.options.OwnCapabilityScope;
import com.sec.ims.common.external.engine.options.events.OptionsEngineEvent;
import com.sec.ims.common.external.engine.options.events.OptionsFailedEvent;
import com.sec.ims.common.external.engine.options.events.OptionsReceivedEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Singleton
public class OptionsApp implements IOptionsEngine, OptionsNotificationDispatcher.IOptionsListener {
    /**
     * Lowest return value of imsSvcCapexGetRmtCapability that counts as a started fetch, so a
     * return of 1 or 3 is accepted while 0 or -1 is treated as failure.
     */
    protected static final int FETCH_CAPS_SUCCESS_VAL = 1;
    /**
     * Empty XanImsUri. Used when no "local URI" information is needed by SiSO stack.
     */
    protected static final XanImsUri XAN_IMS_URI_NONE = new XanImsUri();

    private static final String LOG_TAG = OptionsApp.class.getSimpleName();

    private final RcsCapEx.Interface mCapexEnablers;
    private final IEabHandleGetter mEabHandleGetter;
    private final IEventNotifier mEventNotifier;
    private final ITypeTranslator<URI, XanImsUri> mUriTranslator;
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;
    private final ITypeTranslator<RcsCapEx.ImsSvcEABPresServiceDescType, String> mEabServiceTranslator;
    private final ITypeTranslator<String, RcsCapEx.ImsSvcEABPresServiceDescType> mFeatureTagTranslator;
    private final ITypeTranslator<CapExNotification.ImsSvcEABUserState,
            OptionsFailedEvent.OptionsFailureReason> mEabUserStateTranslator;

    @Inject
    public OptionsApp(
            IEabHandleGetter eabHandleGetter,
            RcsCapEx.Interface capexEnablers,
            IEventNotifier eventNotifier,
            ITypeTranslator<URI, XanImsUri> uriTranslator,
            ITypeTranslator<XanImsUri, URI> xanImsUriTranslator,
            ITypeTranslator<RcsCapEx.ImsSvcEABPresServiceDescType, String> eabServiceTranslator,
            ITypeTranslator<String, RcsCapEx.ImsSvcEABPresServiceDescType> featureTagTranslator,
            ITypeTranslator<CapExNotification.ImsSvcEABUserState,
                            OptionsFailedEvent.OptionsFailureReason> eabUserStateTranslator) {
        // Every dependency is required; Guava's checkArgument throws IllegalArgumentException on
        // the first null, before any field is assigned.
        Preconditions.checkArgument(eabHandleGetter != null, "eabHandleGetter can't be NULL");
        Preconditions.checkArgument(capexEnablers != null, "capexEnablers can't be NULL");
        Preconditions.checkArgument(eventNotifier != null, "eventNotifier can't be NULL");
        Preconditions.checkArgument(uriTranslator != null, "uriTranslator can't be NULL");
        Preconditions.checkArgument(xanImsUriTranslator != null, "xanImsUriTranslator can't be NULL");
        Preconditions.checkArgument(eabServiceTranslator != null,
                "eabServiceTranslator can't be NULL");
        Preconditions.checkArgument(featureTagTranslator != null,
                "featureTagTranslator can't be NULL");
        Preconditions.checkArgument(eabUserStateTranslator != null,
                "eabUserStateTranslator can't be NULL");
        mCapexEnablers = capexEnablers;
        mEabHandleGetter = eabHandleGetter;
        mEventNotifier = eventNotifier;
        mUriTranslator = uriTranslator;
        mXanImsUriTranslator = xanImsUriTranslator;
        mEabServiceTranslator = eabServiceTranslator;
        mFeatureTagTranslator = featureTagTranslator;
        mEabUserStateTranslator = eabUserStateTranslator;
    }

    @Override
    public void requestExchange(URI uri) {
        // The outer catch gathers both the enabler's invalid return value and a wrapped
        // RcsException, plus any InternalEngineException raised while getting the handle, into one
        // failure path.
        try {
            RcsCapEx.ImsSvcEABAppConnHndl connectionHandle = mEabHandleGetter.getEabHandle();
            try {
                XanImsUri remoteUri = mUriTranslator.translate(uri);
                RcsCapEx.ImsSvcEABFetchRmtCapReqInfo reqInfo = new RcsCapEx.ImsSvcEABFetchRmtCapReqInfo();
                reqInfo.sLocalUri = XAN_IMS_URI_NONE;
                reqInfo.sRemoteUri = remoteUri;
                // A success here only means the fetch began; the actual capabilities arrive later
                // through imsCapExNotifyCaps.
                if (mCapexEnablers.imsSvcCapexGetRmtCapability(connectionHandle, reqInfo) >=
                        FETCH_CAPS_SUCCESS_VAL) {
                    /* Fetching capabilities has started successfully, so now we'll wait for
                     * the caps exchange result in callback.
                     */
                } else {
                    throw new InternalEngineException(
                            "imsSvcCapexGetRmtCapability returned invalid value");
                }
            } catch (RcsException re) {
                // Wrapping the stack exception lets it reach the same handler below instead of
                // escaping to the caller.
                throw new InternalEngineException("Failed to imsSvcCapexGetRmtCapability", re);
            }
        } catch (InternalEngineException e) {
            Log.e(LOG_TAG, "requestExchange failed synchronously: ", e);
            // The failure is reported as an event, not thrown, so callers see synchronous and
            // asynchronous failures the same way; the set holds only the requested URI, the second
            // argument is false and the reason is always ERROR.
            Set<URI> uris = new HashSet<URI>();
            uris.add(uri);
            OptionsFailedEvent failedEvent = new OptionsFailedEvent(uris, false,
                    OptionsFailedEvent.OptionsFailureReason.ERROR);
            mEventNotifier.postEvent(failedEvent);
        }
    }

    @Override
    public void setOwnCapabilityTags(Map<String, OwnCapabilityScope> tags)
            throws InternalEngineException {
        // The MAX constant serves only as the array length, so the array has one slot for every
        // service type with a smaller ordinal, and each translated tag must map to one of those.
        boolean[] flags = new boolean[RcsCapEx.ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_MAX.ordinal()];
        Arrays.fill(flags, false);
        // Only the map keys are used; the OwnCapabilityScope values are ignored. An empty map
        // sends all flags false, and two tags that translate to the same service simply set the
        // same flag.
        for (Map.Entry<String, OwnCapabilityScope> entry : tags.entrySet()) {
            String featureTag = entry.getKey();
            RcsCapEx.ImsSvcEABPresServiceDescType eabService = mFeatureTagTranslator.translate(featureTag);
            flags[eabService.ordinal()] = true;
        }
        // All service flags are sent in one call, replacing the whole own-capability set rather
        // than adding to it.
        ImsSvcEABResultCode result = mCapexEnablers.imsSvcEABSetAllServiceStatus(flags);
        if (result != ImsSvcEABResultCode.IMS_SVC_EAB_SUCCESS) {
            throw new InternalEngineException("imsSvcEABSetAllServiceStatus did not succeed");
        }
    }

    @Override
    public void imsCapExNotifyCaps(boolean success, XanImsUri sRemoteUri,
            RcsCapEx.ImsSvcEABPresServiceDescType[] caps, CapExNotification.ImsSvcEABUserState userState,
            ClientIdentitySet identities, boolean isRemote) {
        // Reads sRemoteUri.uri directly, so the stack must never pass a null remote URI.
        Log.d(LOG_TAG, String.format("imsCapExNotifyCaps(%b, %s, _, %s, _, %b)", success, sRemoteUri.uri, userState, isRemote));
        // A HashSet is used so that a URI reported both as the main remote URI and among the
        // identities appears only once in the event.
        Set<URI> remoteUris = new HashSet<URI>();
        {
            URI remoteUri = mXanImsUriTranslator.translate(sRemoteUri);
            remoteUris.add(remoteUri);
        }
        if (identities != null) {
            for (XanImsUri xanUri : identities.getUris()) {
                URI uri = mXanImsUriTranslator.translate(xanUri);
                remoteUris.add(uri);
            }
        }
        OptionsEngineEvent event;
        // On success the failure state is ignored; on failure the reported capabilities are
        // ignored and only userState decides the reason.
        if (success) {
            Set<String> tags = new HashSet<String>();
            // A null caps array yields an event with an empty tag set instead of failing.
            if (caps != null) {
                for (RcsCapEx.ImsSvcEABPresServiceDescType cap : caps) {
                    String featureTag = mEabServiceTranslator.translate(cap);
                    tags.add(featureTag);
                }
            }
            // The event's second argument is the inverse of isRemote, so a notification flagged as
            // remote is posted with false.
            event = new OptionsReceivedEvent(remoteUris, !isRemote, tags);
        } else {
            OptionsFailedEvent.OptionsFailureReason reason = mEabUserStateTranslator.translate(userState);
            event = new OptionsFailedEvent(remoteUris, !isRemote, reason);
        }
        mEventNotifier.postEvent(event);
    }
}
