/*
 * Presence business module that turns presence and list requests into tasks and reacts to engine
 * results. Request methods queue engine operations on mTaskQueue, in order, or run database work
 * on mBusinessExecutor, against the presence control, the XDM control and the presence database.
 * Engine results arrive as event-bus events in the @Subscribe handlers, which post response
 * events, update the database, call waiting callbacks and start follow-up operations recorded in
 * mXdmOperationManager. Lifecycle order matters: onAuthenticated registers for events and fetches
 * capability objects, onServiceOn uses them and starts the queue, onServiceOff undoes it, and
 * setPresencePersistence must come before any database access.
 */
package com.sec.ims.common.internal.modules.presence;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.presence.IServiceIdCallback;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.presence.events.PresenceEnginePresenceInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEnginePublishEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineServiceIdInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineSubscribePresenceInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineSubscribeWatcherInfoEvent;
import com.sec.ims.common.external.engine.presence.events.PresenceEngineWatcherInfoEvent;
import com.sec.ims.common.external.engine.presence.events.XdmEngineAddContactToRevokedListEvent;
import com.sec.ims.common.external.engine.presence.events.XdmEngineAddContactToSpecificListEvent;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.external.platform.IMyProfile;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.Constants.InvitationResponse;
import com.sec.ims.common.internal.modules.presence.Constants.ListType;
import com.sec.ims.common.internal.modules.presence.Constants.ListUpdateType;
import com.sec.ims.common.internal.modules.presence.Constants.NextOperationIdentifier;
import com.sec.ims.common.internal.modules.presence.Constants.PresenceUserState;
import com.sec.ims.common.internal.modules.presence.Constants.SubscribeEventType;
import com.sec.ims.common.internal.modules.presence.business.events.PublishResponse;
import com.sec.ims.common.internal.modules.presence.business.events.SubscribePresenceInfoResponse;
import com.sec.ims.common.internal.modules.presence.business.events.SubscribeWatcherInfoResponse;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.modules.presence.decision.configcache.IPresenceConfigurationCache;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecision;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecisionSetup;
import com.sec.ims.common.internal.modules.presence.event.SyncAvatarToContactEvent;
import com.sec.ims.common.internal.modules.presence.tasks.AddContactsToSpecificListTask;
import com.sec.ims.common.internal.modules.presence.tasks.BlockContactsTask;
import com.sec.ims.common.internal.modules.presence.tasks.GetOwnInfoTask;
import com.sec.ims.common.internal.modules.presence.tasks.HandleIncomingInviteTask;
import com.sec.ims.common.internal.modules.presence.tasks.HandleServiceIdEventTask;
import com.sec.ims.common.internal.modules.presence.tasks.IGetOwnInfoTaskCallback;
import com.sec.ims.common.internal.modules.presence.tasks.IPresenceInfoQueryTaskCallback;
import com.sec.ims.common.internal.modules.presence.tasks.InviteContactsTask;
import com.sec.ims.common.internal.modules.presence.tasks.PresenceInfoInsertTask;
import com.sec.ims.common.internal.modules.presence.tasks.PresenceInfoQueryTask;
import com.sec.ims.common.internal.modules.presence.tasks.PresenceInfoUpdateTask;
import com.sec.ims.common.internal.modules.presence.tasks.PublishTask;
import com.sec.ims.common.internal.modules.presence.tasks.PutPermanentPresenceStateTask;
import com.sec.ims.common.internal.modules.presence.tasks.RemoveContactsFromSpecificListTask;
import com.sec.ims.common.internal.modules.presence.tasks.RemovePresenceInfoTask;
import com.sec.ims.common.internal.modules.presence.tasks.RespondToInvitationTask;
import com.sec.ims.common.internal.modules.presence.tasks.RevokeContactsTask;
import com.sec.ims.common.internal.modules.presence.tasks.SubscribeListTask;
import com.sec.ims.common.internal.modules.presence.tasks.SubscribeTask;
import com.sec.ims.common.internal.modules.presence.tasks.UnblockContactsTask;
import com.sec.ims.common.internal.modules.presence.tasks.UnsubscribeListTask;
import com.sec.ims.common.internal.modules.presence.tasks.UnsubscribeTask;
import com.sec.ims.common.internal.modules.presence.tasks.UpdateOwnInfoTask;
import com.sec.ims.common.internal.modules.presence.tasks.WatcherInfoInsertTask;
import com.sec.ims.common.internal.modules.presence.tasks.WatcherInfoUpdateTask;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IRepeating;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A single instance, so the callback map, task queue state and periodic jobs are shared by every
 * caller.
 */
@Singleton
public class PresenceModule implements IPresence, IPresenceModule, IPresenceMnoDecisionSetup {
    public static final String TAG = PresenceModule.class.getSimpleName();

    /**
     * Suffix appended to a URI string to form the mCallbackMap key; getInformation stores under
     * this key and handlePresenceEngineServiceIdInfoEvent looks up the same key.
     */
    private static final String GET_INFORMATION_IDENTIFIER = "_GET_INFORMATION_TOKEN";
    /**
     * Seconds subtracted from the configured publish timer so that re-publish and watcher
     * re-subscribe fire before the timer runs out; a timer of 3600 gives a repeat every 3590
     * seconds.
     */
    private static final int PROPAGATION_DELAY =  10; // second

    /**
     * Set in onAuthenticated; onServiceOn and onServiceOff use it to add and withdraw own
     * capabilities, so authentication must come before service on.
     */
    private ICapabilityDiscovery.IOwnCapabilities mCapabilityManifest;
    /**
     * Field-injected; used to map a presentity URI to phonebook platform ids before presence or
     * watcher info is stored.
     */
    @Inject private IContactList mContactList;
    /**
     * Set in onAuthenticated; creates the capability indicators in onServiceOn.
     */
    ICapabilityDiscovery mDiscovery;

    /**
     * Created anew on every onServiceOn and set to scope NONE again in onServiceOff.
     */
    CapabilityIndicator mSpCapability;
    /**
     * Only created when discovery via presence is configured; onServiceOff checks the same
     * configuration flag before it withdraws this indicator.
     */
    CapabilityIndicator mDpCapability;


    private IEventBus mEventBus;

    private IPresenceControl mPresenceControl;
    private IXdmControl mXdmControl;
    /**
     * Tracks per-URI XDM operations that need a follow-up step; getInformation and revoke add
     * entries, and the XDM event handlers read and remove them.
     */
    private IXdmOperationManager mXdmOperationManager;

    private final IPresenceMnoDecisionSetup mPresenceMnoDecisionSetup;

    /**
     * Null until setPresencePersistence and again after onPresencePersistenceLost; every database
     * task dereferences it through get().
     */
    private Lazy<IPresencePersistence> mPresenceDatabase;

    /**
     * Holds the service-id to version map set by setOwnCapabilityTags; publish and
     * putPermanentPresenceState pass it to their tasks.
     */
    private CapabilityPackage mCapabilityPackage;

    /**
     * Ordered queue for engine operations; cleared and started on service on, stopped and cleared
     * on service off.
     */
    private ITaskQueue mTaskQueue;
    private IBusinessExecutor mBusinessExecutor;
    /**
     * Handle of the repeating re-publish job; created on a successful publish when no job is
     * running, and cleared when a publish fails.
     */
    private IRepeating mPeriodicTaskPublish;
    private IRepeating mPeriodicTaskPresence;
    /**
     * Handle of the repeating watcher-info re-subscribe; created on a successful watcher
     * subscription when no job is running, and cleared when a subscription fails.
     */
    private IRepeating mPeriodicTaskWatcher;

    /**
     * Multimap, so several getInformation callers waiting on the same URI are all kept under one
     * key, duplicates included, and all notified together.
     */
    private Multimap<String, IServiceIdCallback> mCallbackMap;
    private IBusinessModule mBusinessModule;
    private IPresenceConfigurationCache mPresenceConfigrationCache;

    /**
     * Gates unsubscribeList and onMyProfileChanged; set only by onServiceOn and cleared by
     * onServiceOff.
     */
    private boolean mIsServiceOn = false;
    /**
     * When false, getOwnPresenceInfo and getDataPresenceInfo return null without touching the
     * database.
     */
    private boolean mIsAuthenticated = false;

    /**
     * Every dependency is checked with checkNotNull, so a missing binding fails here with
     * NullPointerException rather than on first use; the capability package and callback map start
     * empty.
     */
    @Inject
    public PresenceModule(IPresenceControl presenceControl, IXdmControl xdmControl,
            IXdmOperationManager xdmOperationManager, IEventBus eventBus, ITaskQueue taskQueue,
            IBusinessExecutor businessExecutor, IPresenceMnoDecisionSetup mnoSetup,
            IBusinessModule businessModule, IPresenceConfigurationCache presenceConfigurationCache) {

        mEventBus = checkNotNull(eventBus);
        mPresenceControl = checkNotNull(presenceControl);
        mXdmControl = checkNotNull(xdmControl);
        mXdmOperationManager = checkNotNull(xdmOperationManager);

        mPresenceMnoDecisionSetup = checkNotNull(mnoSetup);

        mCapabilityPackage = new CapabilityPackage();

        mTaskQueue = checkNotNull(taskQueue);
        mBusinessExecutor = checkNotNull(businessExecutor);

        mCallbackMap = ArrayListMultimap.create();

        mBusinessModule = checkNotNull(businessModule);

        mPresenceConfigrationCache = checkNotNull(presenceConfigurationCache);
    }

    @Override
    public void onConfigured() {
    }

    /**
     * Advertises own capabilities, restarts the task queue and tells both engines the registration
     * is up before the boot-up publish and subscribe run.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> activeNetTypes) {
        mIsServiceOn = true;
        Log.d(TAG, "onServiceOn");

        // DUPLEX scope advertises social presence in both directions; mDiscovery must already have
        // been set by onAuthenticated.
        mSpCapability = checkNotNull(mDiscovery.createCapabilityIndicator(RcsStandardService.SOCIAL_PRESENCE_INFORMATION));
        mCapabilityManifest.setOwnCapability(mSpCapability, OwnCapabilityScope.DUPLEX);

        if(mPresenceConfigrationCache.IsDiscoveryViaPresence()) {
            mDpCapability = checkNotNull(mDiscovery.createCapabilityIndicator(RcsStandardService.CAPABILITIY_DISCOVERY_VIA_PRESENCE));
            mCapabilityManifest.setOwnCapability(mDpCapability, OwnCapabilityScope.DUPLEX);
        }

        // removeAll runs before startProcessing, so tasks left from before the service came on are
        // dropped instead of executed.
        mTaskQueue.removeAll();
        mTaskQueue.startProcessing();

        // A failure to notify an engine is only printed; the boot-up operations below still run.
        try {
            mXdmControl.notifyRegistrationStatus(true);
            mPresenceControl.notifyRegistrationStatus(true);
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }

        try {
            preOperationsAfterBootUp();
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads own presence info from the database on the executor and publishes it, then queues an
     * anonymous presence-info list subscribe. The subscribe is queued at once and does not wait
     * for the load or the publish to finish.
     */
    public void preOperationsAfterBootUp() throws InternalEngineException {
        Log.d(TAG, "preOperationsAfterBootUp");
        IGetOwnInfoTaskCallback getOwnInfoTaskCallback = new IGetOwnInfoTaskCallback() {
            @Override
            public void onGetOwnInfoTaskResult(URI requestedUri, OwnPresenceInfo ownPresenceInfo) {
                checkNotNull(requestedUri);
                checkNotNull(ownPresenceInfo);
                // Publishes only when the stored own info has a URI; otherwise nothing is sent.
                if (ownPresenceInfo.getUri() != null) {
                    // The publish here uses this fixed tag map, each tag at version 1.0, not the
                    // map in mCapabilityPackage.
                    HashMap<String, String> ownsvc = new HashMap<String, String>();
                    ownsvc.put("org.3gpp.cs-videotelephony","1.0");
                    ownsvc.put("org.gsma.videoshare","1.0");
                    ownsvc.put("org.gsma.imageshare","1.0");
                    ownsvc.put("org.openmobilealliance:IM-session","1.0");
                    ownsvc.put("org.openmobilealliance:File-Transfer","1.0");
                    ownsvc.put("org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.sp","1.0");
                    ownsvc.put("org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcse.dp","1.0");
                    ownsvc.put("org.openmobilealliance:File-Transfer-HTTP","1.0");
                    try {
                        // Calls the presence control directly, not through a PublishTask, so it
                        // skips the queue and stores nothing back to the database.
                        mPresenceControl.publish(ownPresenceInfo, ownsvc);
                    } catch (InternalEngineException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGetOwnInfoTaskError(URI requestedUri, Exception e) {
                checkNotNull(requestedUri);
                checkNotNull(e);
                Log.e(TAG, "Fatal exception when GetOwnInfoTask: " + e.toString());
            }
        };

        // The URI is built from the public user identity; a malformed identity, or a null
        // persistence holder (NullPointerException), is printed and the load is skipped, but the
        // list subscribe below is still queued.
        try {
            mBusinessExecutor.execute(new GetOwnInfoTask(mPresenceDatabase.get(),
                    new URI(mPresenceConfigrationCache.getPublicUserIdentity()), getOwnInfoTaskCallback));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        subscribeList(SubscribeEventType.PRESENCE_INFO, true);
    }

    @Override
    public void onServiceOff() {
        mIsServiceOn = false;
        Log.d(TAG, "onServiceOff");

        mCapabilityManifest.setOwnCapability(mSpCapability, OwnCapabilityScope.NONE);

        if(mPresenceConfigrationCache.IsDiscoveryViaPresence()) {
            mCapabilityManifest.setOwnCapability(mDpCapability, OwnCapabilityScope.NONE);
        }

        try {
            // notify unregister state
            mPresenceControl.notifyRegistrationStatus(false);
            mXdmControl.notifyRegistrationStatus(false);
        } catch (InternalEngineException e) {
            e.printStackTrace();
        }

        // With the operations dropped, XDM completion events that arrive later find no tracked URI
        // and their handlers do nothing.
        mXdmOperationManager.removeAllOperations();

        // Processing stops before the queue is cleared, so no removed task begins running.
        mTaskQueue.stopProcessing();
        mTaskQueue.removeAll();
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        mEventBus.unregister(this);
        mIsAuthenticated = false;
        mBusinessModule.onLostAuthentication();
    }

    @Override
    public void subscribeList(SubscribeEventType eventType, boolean isAnonymousFetch) {
        checkNotNull(eventType);
        Log.d(TAG, "subscribeList: eventType = " + eventType.toString() + ", isAnonymousFetch = " + isAnonymousFetch);
        mTaskQueue.add(new SubscribeListTask(mPresenceControl, eventType, isAnonymousFetch));
    }

    @Override
    public void subscribeList(ListType listType, SubscribeEventType eventType, boolean isAnonymousFetch) {
        checkNotNull(listType);
        checkNotNull(eventType);
        Log.d(TAG, "subscribeList: listType = " + listType.toString() + ", eventType = " + eventType.toString()
                + ", isAnonymousFetch = " + isAnonymousFetch);
        mTaskQueue.add(new SubscribeListTask(mPresenceControl, listType, eventType, isAnonymousFetch));
    }

    @Override
    public void subscribe(ListType listType, URI uri, boolean isAnonymousFetch) {
        checkNotNull(uri);
        checkNotNull(listType);
        Log.d(TAG, "subscribe: listType = " + listType.toString() + ", uri = " + uri.toString()
                + ", isAnonymousFetch = " + isAnonymousFetch);
        mTaskQueue.add(new SubscribeTask(mPresenceControl, listType, uri, isAnonymousFetch));
    }

    @Override
    public void subscribe(URI uri, boolean isAnonymousFetch) {
        checkNotNull(uri);
        Log.d(TAG, "subscribe: uri = " + uri.toString() + ","
                + "isAnonymousFetch = " + isAnonymousFetch);
        mTaskQueue.add(new SubscribeTask(mPresenceControl, uri, isAnonymousFetch));
    }

    @Override
    public void getInformation(URI uri, IServiceIdCallback callback) throws NullPointerException, IllegalArgumentException {
        checkNotNull(uri);
        checkNotNull(callback);
        Log.d(TAG, "getInformation: uri = " + uri.toString());

        // Stored before any task is queued so that a response can always find it; for uri sip:a
        // the key is sip:a_GET_INFORMATION_TOKEN.
        mCallbackMap.put(uri.toString() + GET_INFORMATION_IDENTIFIER, callback);

        // A URI already in the manager has a pending operation; subscribing directly leaves that
        // entry's next-operation unchanged.
        if(mXdmOperationManager.containsUri(uri) ) {
            Log.d(TAG, "getInformation: this uri is in already XdmOperationManager");
            mTaskQueue.add(new SubscribeTask(mPresenceControl, ListType.RCS_LIST, uri, true));
        } else {
            Log.d(TAG, "getInformation: this uri is NOT in XdmOperationManager yet");
            mXdmOperationManager.putOperation(uri, ListType.RCS_LIST,
                    NextOperationIdentifier.SUBSCRIBE_ANONYMOUS_FETCH,
                    ListUpdateType.UPDATE_ELEMENT);

            mTaskQueue.add(new AddContactsToSpecificListTask(mXdmControl, ListType.RCS_LIST, uri));
        }
    }

    @Override
    public void unsubscribeList(SubscribeEventType eventType) {
        if(mIsServiceOn) {
            checkNotNull(eventType);
            Log.d(TAG, "unsubscribeList: eventType = " + eventType.toString());
            mTaskQueue.add( new UnsubscribeListTask(mPresenceControl, eventType));
        }
    }

    @Override
    public void unsubscribeList(ListType listType, SubscribeEventType eventType) {
        if(mIsServiceOn) {
            checkNotNull(listType);
            checkNotNull(eventType);
            Log.d(TAG, "unsubscribeList: listType = " + listType.toString() + ", eventType= " + eventType.toString());
            mTaskQueue.add(new UnsubscribeListTask(mPresenceControl, listType, eventType));
        }
    }

    @Override
    public void unsubscribe(URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "unsubscribeList: uri = " + uri.toString());
        mTaskQueue.add(new UnsubscribeTask(mPresenceControl, uri));
    }

    @Override
    public void publish(OwnPresenceInfo myPresenceInfo) {
        checkNotNull(myPresenceInfo).setUri(mPresenceConfigrationCache.getPublicUserIdentity());
        Log.d(TAG, "publish: data = " + myPresenceInfo.toString());
        try {
            mTaskQueue.add(new PublishTask(mPresenceControl, myPresenceInfo, mCapabilityPackage.getServiceIdAndVersion()));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing publish");
        }
        mTaskQueue.add(new UpdateOwnInfoTask(mPresenceDatabase.get(), myPresenceInfo));
    }

    @Override
    public void invite(URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "invite: uri = " + uri.toString());
        try {
            mTaskQueue.add(new InviteContactsTask(mXdmControl, uri));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing invite");
        }
    }

    @Override
    public void revoke(URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "revoke: uri = " + uri.toString());
        try {
            // use internal operation for handling Xdm operation complete event
            mXdmOperationManager.putOperation(uri, ListType.RCS_REVOKEDCONTACTS_LIST,
                    NextOperationIdentifier.REMOVE_FROM_RCS_LIST,
                    ListUpdateType.UPDATE_ELEMENT);

            mTaskQueue.add(new RevokeContactsTask(mXdmControl, uri));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing revokeContacts");
        }
    }

    @Override
    public void block(URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "block: uri = " + uri.toString());
        try {
            mTaskQueue.add(new BlockContactsTask(mXdmControl, uri));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing blockContacts");
        }
    }

    @Override
    public void unblock(URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "unblock: uri = " + uri.toString());
        try {
            mTaskQueue.add(new UnblockContactsTask(mXdmControl, uri));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing unblockContacts");
        }
    }

    @Override
    public void respondToInvitation(URI uri, InvitationResponse response) {
        checkNotNull(uri);
        Log.d(TAG, "respondToInvitation: uri = " + uri.toString() + ", response = " + response.toString());
        try {
            mTaskQueue.add(new RespondToInvitationTask(mXdmControl, uri, response));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing respondToInvitation");
        }
    }

    @Override
    public void putPermanentPresenceState(OwnPresenceInfo myPresenceInfo) {
        checkNotNull(myPresenceInfo).setUri(mPresenceConfigrationCache.getPublicUserIdentity());
        Log.d(TAG, "putPermanentPresenceState: myPresenceInfo = " + myPresenceInfo.toString());
        try {
            mTaskQueue.add(new PutPermanentPresenceStateTask(mXdmControl, myPresenceInfo, mCapabilityPackage.getServiceIdAndVersion()));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing publish");
        }
        mTaskQueue.add(new UpdateOwnInfoTask(mPresenceDatabase.get(), myPresenceInfo));
    }

    @Override
    public void addContactToSpecificList(ListType listType, URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "addContactToSpecificList: listType = " + listType.toString() + ", uri = " + uri.toString());
        try {
            mTaskQueue.add(new AddContactsToSpecificListTask(mXdmControl, listType, uri));
        } catch (Exception e) {
            Log.e(TAG, "Error while doing addContactsToSpecificList");
        }
    }

    @Override
    public void removeContactFromSpecificList(ListType listType, URI uri) {
        checkNotNull(uri);
        Log.d(TAG, "removeContactFromSpecificList: listType = " + listType.toString() + ", uri = " + uri.toString());
        mTaskQueue.add(new RemoveContactsFromSpecificListTask(mXdmControl, listType, uri));
    }

    /**
     * publish event from presence engine
     */
    @Subscribe
    public void handlePresenceEnginePublishEvent(PresenceEnginePublishEvent evt) {
        Log.d(TAG, "handlePresenceEnginePublishEvent: PresenceEnginePublishEvent is " + evt.isSuccess());
        mEventBus.post(new PublishResponse(evt.isSuccess()));

        if(mPresenceConfigrationCache.getPublishTimer() != null) {
            boolean bResult = evt.isSuccess();
            if (bResult) {
                // schedule the periodic re-publish unless one is already running
                if (mPeriodicTaskPublish == null) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reloads own info from the database on each run and goes through
                                // publish, which also queues another own-info database update.
                                publish((mPresenceDatabase.get().getOwnInfo(new URI(mPresenceConfigrationCache.getPublicUserIdentity()))));
                            } catch (PersistenceException e) {
                                e.printStackTrace();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    mPeriodicTaskPublish = mBusinessExecutor.scheduleRepeatingForBusinessThread(
                            task, mPresenceConfigrationCache.getPublishTimer() - PROPAGATION_DELAY,
                            mPresenceConfigrationCache.getPublishTimer() - PROPAGATION_DELAY, TimeUnit.SECONDS);
                }
            } else {
                /* stop PeriodicTask because some error has been occurred ! */
                if (mPeriodicTaskPublish != null) {
                    mPeriodicTaskPublish.cancel();
                    mPeriodicTaskPublish = null;
                }
            }
        }
    }

    /**
     * subscribe_subscription_event_presence from presence engine
     */
    @Subscribe
    public void handlePresenceEngineSubscribePresenceInfoEvent(PresenceEngineSubscribePresenceInfoEvent evt) {
        // Only forwards the success flag as a SubscribePresenceInfoResponse; no retry or schedule
        // is attached.
        Log.d(TAG, "handlePresenceEngineSubscribePresenceInfoEvent: PresenceEngineSubscribePresenceInfoEvent is " + evt.isSuccess());
        mEventBus.post(new SubscribePresenceInfoResponse(evt.isSuccess()));
    }

    /**
     * service_id_response from presence engine
     */
    @Subscribe
    public void handlePresenceEngineServiceIdInfoEvent(PresenceEngineServiceIdInfoEvent evt) {

        String callbackKey = evt.getUri().toString() + GET_INFORMATION_IDENTIFIER;
        if(mCallbackMap.containsKey(callbackKey)) {
            Log.d(TAG, "handlePresenceEngineServiceIdInfoEvent: uri is matched to "
                    + evt.getUri().toString() + ". call callback of cap module !");
            Collection<IServiceIdCallback> callbacks =
                    mCallbackMap.get(callbackKey);

            for (IServiceIdCallback callback : callbacks ) {
                callback.OnResult(evt.getUri(), Sets.newHashSet(evt.getServiceId()), evt.getReason());
            }

            // Removal comes after the loop, and a later response for the same URI then takes the
            // else branch.
            mCallbackMap.removeAll(callbackKey);
        } else {
            Log.d(TAG, "handlePresenceEngineServiceIdInfoEvent: uri is NOT matched to "
                    + evt.getUri().toString());
            mTaskQueue.add(new HandleServiceIdEventTask(mEventBus, evt.getUri(), Sets.newHashSet(evt.getServiceId())));
        }
    }

    @Subscribe
    public void handlePresenceEngineSubscribeWatcherInfoEvent(PresenceEngineSubscribeWatcherInfoEvent evt) {
        Log.d(TAG, "handleSubscribeWatcherInfoEvent: PresenceEngineSubscribeWatcherInfoEvent is " + evt.isSuccess());
        mEventBus.post(new SubscribeWatcherInfoResponse(evt.isSuccess()));

        boolean bResult = evt.isSuccess();

        if(bResult){
            if(mPeriodicTaskWatcher == null && mPresenceConfigrationCache.getPublishTimer() != null) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "handlePresenceEngineSubscribeWatcherInfoEvent: " +
                                "subscribeList is being sent by PeriodicTask !");
                        subscribeList(SubscribeEventType.WATCHER_INFO, true);
                    }
                };
                mPeriodicTaskWatcher = mBusinessExecutor.scheduleRepeatingForBusinessThread( task,
                        mPresenceConfigrationCache.getPublishTimer() - PROPAGATION_DELAY,
                        mPresenceConfigrationCache.getPublishTimer() - PROPAGATION_DELAY,
                        TimeUnit.SECONDS );
            }
        } else {
            /* stop PeriodicTask */
            if( mPeriodicTaskWatcher != null) {
                mPeriodicTaskWatcher.cancel();
                mPeriodicTaskWatcher = null;
            }
        }
    }

    @Subscribe
    public void handlePresenceEnginePresenceInfoEvent(final PresenceEnginePresenceInfoEvent event) throws URISyntaxException {
        Log.d(TAG, "handlePresenceEnginePresenceInfoEvent");
        if (!event.getPresenceInfo().getUri().isEmpty()) {

            IPresenceInfoQueryTaskCallback callback = new IPresenceInfoQueryTaskCallback() {
                @Override
                public void onPresenceInfoQueryTaskError(URI requestedUri, Exception e) {
                    Log.e(TAG, "Fatal exception when PresenceInfoQueryTask: " + e.toString());
                }

                @Override
                public void onPresenceInfoQueryTaskResult(URI requestedUri, DataPresenceInfo dataPresenceInfo) {
                    // Work only happens when the event URI maps to at least one phonebook entry. A
                    // malformed URI leaves lookups null and ends in the log-only branch. Null data
                    // means nothing is stored for the URI yet.
                    DataPresenceInfo data = dataPresenceInfo;

                    List<String> lookups = null;
                    try {
                        lookups = mContactList.getPlatformIdByTelUri(new URI(event.getPresenceInfo().getUri()));
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "getPlatformIdByTelUri got failed.");
                        e.printStackTrace();
                    }

                    if (lookups != null && !lookups.isEmpty()) {
                        if (data == null) {
                            if (event.getPresenceInfo().getAvatarUri() != null) {
                                // Always uses the first platform id returned for the URI.
                                mEventBus.post(new SyncAvatarToContactEvent(lookups.get(0),
                                        event.getPresenceInfo().getAvatarUri(), 100));
                            }
                            mBusinessExecutor.execute(new PresenceInfoInsertTask(
                                    mPresenceDatabase.get(), event.getPresenceInfo()));
                        } else {
                            // The avatar is synced when the stored avatar is empty and the new one
                            // is not, or when both are set and their strings differ; an equal or
                            // empty new avatar syncs nothing.
                            if (event.getPresenceInfo().getAvatarUri() != null
                                    && data.getAvatarUri().isEmpty() && !event.getPresenceInfo().getAvatarUri().isEmpty()) {
                                mEventBus.post(new SyncAvatarToContactEvent(lookups.get(0),
                                        event.getPresenceInfo().getAvatarUri(), 100));
                            }
                            if (event.getPresenceInfo().getAvatarUri() != null &&
                                    !data.getAvatarUri().isEmpty() && !event.getPresenceInfo().getAvatarUri().isEmpty() &&
                                    !data.getAvatarUri().toString().equals(event.getPresenceInfo().getAvatarUri().toString())) {
                                mEventBus.post(new SyncAvatarToContactEvent(lookups.get(0),
                                        event.getPresenceInfo().getAvatarUri(), 100));
                            }

                            try {
                                // The update targets the record by the stored record's URI, not
                                // the event's; a bad stored URI is printed and the update skipped.
                                mBusinessExecutor.execute(new PresenceInfoUpdateTask(
                                        mPresenceDatabase.get(), event.getPresenceInfo(), new URI(data.getUri())));
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.d(TAG, "updatePresenceInfo: there is no contact info in phonebook ["
                                + event.getPresenceInfo().getUri() + " ]. so, no need to insert/update presence info to presence.db");
                    }
                }
            };
            mBusinessExecutor.execute(new PresenceInfoQueryTask(
                    mPresenceDatabase.get(), new URI(event.getPresenceInfo().getUri()), callback));
        }
    }

    @Subscribe
    public void handlePresenceEngineWatcherInfoEvent(PresenceEngineWatcherInfoEvent event) throws URISyntaxException {
        checkNotNull(event);
        Log.d(TAG, "handlePresenceEngineWatcherInfoEvent");

        // data is the stored record of the watcher's URI, or null when none is stored; it chooses
        // insert or update and gives the update key.
        DataPresenceInfo data = getDataPresenceInfo(event.getWatcherInfo().getUri());

        List<String> lookups = null;
        try {
            lookups = mContactList.getPlatformIdByTelUri(new URI(event.getWatcherInfo().getUri()));
        } catch (URISyntaxException e) {
            Log.e(TAG, "getPlatformIdByTelUri got failed.");
            e.printStackTrace();
        }

        if (lookups != null && !lookups.isEmpty()) {
            if (data == null) {
                mBusinessExecutor.execute(new WatcherInfoInsertTask(
                        mPresenceDatabase.get(), event.getWatcherInfo()));
            } else {
                try {
                    mBusinessExecutor.execute(new WatcherInfoUpdateTask(
                            mPresenceDatabase.get(), event.getWatcherInfo(), new URI(data.getUri())));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "What should I do? if there is no phone number in my contact for ["
                    + event.getWatcherInfo().getUri() +" ]? need to check with operator!");
        }
        // a pending watcher is reported as an incoming invite
        if(event.getWatcherInfo().getState() == PresenceUserState.PENDING.toInteger()) {
                mTaskQueue.add(new HandleIncomingInviteTask(
                        mEventBus, new URI(event.getWatcherInfo().getUri()),
                        event.getWatcherInfo().getDisplayName()));
        }
    }

    @Subscribe
    public void handleAddContactToSpecificListEvent(XdmEngineAddContactToSpecificListEvent event) {
        Log.d(TAG, "handleAddContactToSpecificListEvent");
        if(mXdmOperationManager.containsUri(event.getUri())) {
            if (!event.isSuccess()) {
                Log.e(TAG, "AddContactsToSpecificEvent is got failed : " + event.getUri() + ", anyway will try to get PIDF once!");
            }

            // The next operation and list type are read before the entry is removed below; after
            // removal they are gone.
            NextOperationIdentifier nextOperationIdentifier = mXdmOperationManager.getNextOperation(event.getUri());

            switch (nextOperationIdentifier) {
                case NORMAL_SUBSCRIBE:
                    // nothing, yet.
                    break;
                case SUBSCRIBE_ANONYMOUS_FETCH:
                    if(ListUpdateType.UPDATE_ELEMENT == event.getListUpdateType()) {
                        subscribe(mXdmOperationManager.getListType(event.getUri()), event.getUri(), true);
                    } else {
                        subscribeList(mXdmOperationManager.getListType(event.getUri()), SubscribeEventType.PRESENCE_INFO, true);
                    }
                    break;
                default :
                    Log.e(TAG, "this nextOperationIdentifier should be handled by another handler API !");
                    break;
            }

            // always remove it from xdmOperationManager after handle it.
            mXdmOperationManager.removeOpeation(event.getUri(), event.getListType());
            Log.d(TAG, "handleAddContactToSpecificListEvent: "
                    + event.getUri()+ " is removed from XdmOperationManager.");
        }
    }

    @Subscribe
    public void handleAddContactToRevokedListEvent(XdmEngineAddContactToRevokedListEvent event) {
        Log.d(TAG, "handleAddContactToRevokedListEvent");
        if(mXdmOperationManager.containsUri(event.getUri())) {

            if(event.isSuccess()) {
                NextOperationIdentifier nextOperationIdentifier = mXdmOperationManager.getNextOperation(event.getUri());
                switch (nextOperationIdentifier) {
                    case REMOVE_FROM_RCS_LIST :
                        removeContactFromSpecificList(ListType.RCS_LIST, event.getUri());
                        // The builder sets only the state, so this update carries the UNSHARED
                        // state and nothing else for that URI.
                        mBusinessExecutor.execute(new PresenceInfoUpdateTask(
                                mPresenceDatabase.get(),
                                (new DataPresenceInfo.Builder()).state(PresenceUserState.UNSHARED.toInteger()).build(),
                                event.getUri()
                        ));
                        break;
                    default :
                        Log.e(TAG, "this nextOperationIdentifier should be handled by another handler API !");
                        break;
                }
            } else {
                Log.e(TAG, "AddContactsToRevokedListEvent is got failed!");
            }

            // always remove it from xdmOperationManager after handle it.
            mXdmOperationManager.removeOpeation(event.getUri(), event.getListType());
        }

    }

    @Subscribe
    public void onMyProfileChanged(IMyProfile.MyProfileChangedEvent myProfileEvent) {

        if (!mIsServiceOn) {
            Log.i(TAG, "this request will be blocked. you can request this after onServiceOn()");
            return;
        }

        checkNotNull(myProfileEvent);
        Log.d(TAG, "onMyProfileChanged call publish");
        OwnPresenceInfo ownPres = myProfileEvent.getChangedMyProfile();
        ownPres.setUri(mPresenceConfigrationCache.getPublicUserIdentity());
        publish(ownPres);
    }

    @Override
    public void setPresenceEngine(IPresenceEngine engine) {
        mPresenceControl.setPresenceEngine(engine);
    }

    @Override
    public void setXdmEngine(IXdmEngine engine) {
        mXdmControl.setXdmEngine(engine);
    }

    @Override
    public void setOwnCapabilityTags(HashMap<String,String> ownCapabilities)
            throws NullPointerException, IllegalArgumentException {
        Log.d(TAG, "setOwnCapabilityTags: ownCapabilities = " + ownCapabilities.toString());
        mCapabilityPackage.setServiceIdAndVersion(ownCapabilities);
    }

    @Override
    public void setMno(IPresenceMnoDecision decision) {
        mPresenceMnoDecisionSetup.setMno(decision);
    }

    @Subscribe
    public void onRemovePresenceInfoFromDatabase(IContactList.IContactListUriRemovedEvent uriEvent) {
        Log.d(TAG, "onRemovePresenceInfoFromDatabase: Changed uri = " + uriEvent.getChangedUri());
        mBusinessExecutor.execute(new RemovePresenceInfoTask(mPresenceDatabase.get(), uriEvent.getChangedUri()));
        // remove rcs_list for this uri
        mTaskQueue.add(new RemoveContactsFromSpecificListTask(mXdmControl,
                ListType.RCS_LIST, uriEvent.getChangedUri()));
    }

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {

    }

    @Override
    public void onStart(IInjector injector) {
        mIsAuthenticated = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAuthenticated(final IInjector injector, SubscriberIdentity identity) {
        mEventBus.register(this);
        mIsAuthenticated = true;
        mCapabilityManifest = checkNotNull(injector.getInstance(ICapabilityDiscovery.IOwnCapabilities.class));
        mDiscovery = checkNotNull(injector.getInstance(ICapabilityDiscovery.class));
        mBusinessModule.onAuthenticated(injector, identity);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public OwnPresenceInfo getOwnPresenceInfo() {
        try {
            return (!mIsAuthenticated) ? null
                    : mPresenceDatabase.get().getOwnInfo(new URI(mPresenceConfigrationCache.getPublicUserIdentity()));
        } catch (PersistenceException e) {
            e.printStackTrace();
            return null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DataPresenceInfo getDataPresenceInfo(String uri) {
       try {
           return (!mIsAuthenticated) ? null
                   : mPresenceDatabase.get().getPresenceInfo(new URI(uri));
       } catch (PersistenceException e) {
           e.printStackTrace();
           return null;
       } catch (URISyntaxException e) {
           e.printStackTrace();
           return null;
       }
    }

    @Override
    public void setPresencePersistence(Lazy<IPresencePersistence> persistence) {
        mPresenceDatabase = persistence;
    }

    @Override
    public void onPresencePersistenceLost() {
        mPresenceDatabase = null;
    }
}
