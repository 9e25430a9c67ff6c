/*
 * Serves RCS capability data for remote contacts and for the device itself as read-only content
 * provider rows, keyed by SIP URI, contact lookup key, in-call phone number or the own device.
 * query strips any option text after '?', matches the remaining path, and hands off to a serve
 * method. Each serve method posts work to a business or resource executor thread and blocks on an
 * ISync until a callback fills atomic holders, then builds a MatrixCursor. Event bus subscriptions
 * turn capability update events into ContentResolver change notifications on the matching URIs, so
 * observers know to query again. onCreate must run first to build the matcher and resolve UI
 * resources, and onStart must follow to inject collaborators and create the capability indicators;
 * until onStart, query returns empty cursors.
 */
package com.sec.ims.android.translation.capex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.caps.events.ICapabilitiesUpdateEvent;
import com.sec.ims.common.external.business.caps.events.IOwnCapabilitiesUpdateEvent;
import com.sec.ims.common.external.business.ish.messages.IIshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.vsh.messages.IVshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.FeatureTag;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriFactory;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Pattern;

public class ServiceProvider extends TranslationContentProvider {

    protected static final String TAG = ServiceProvider.class.getSimpleName();

    /**
     * Used as additional_info for own-capability rows, where no online state exists
     * (commonCapabilityFunc gets a null online holder).
     */
    private static final String ADDINFO_NONE = "";
    private static final String ADDINFO_SEPARATOR = ";";

    /**
     * Each additional_info flag ends with ";", so a consumer can split on the separator; for
     * example the fresh flag is "fresh;".
     */
    public static final String ADDINFO_REMOTE_OFFLINE = "remote_offline".concat(ADDINFO_SEPARATOR);
    public static final String ADDINFO_LOCAL_OFFLINE = "local_offline".concat(ADDINFO_SEPARATOR);
    public static final String ADDINFO_FRESH = "fresh".concat(ADDINFO_SEPARATOR);

    /**
     * Resources for icons and service names are loaded from this package in onCreate, and the same
     * name fills the package_name column of every row.
     */
    public static final String UI_APP_PACKAGE_NAME = "com.samsung.rcs";

    // Authority ID
    public static final String AUTHORITY = "com.samsung.rcs.serviceprovider";
    // The authority URI is for example content://com.samsung.rcs.serviceprovider
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    // The SIP URI is used to access capabilities by the remote URI
    public static final Uri SIP_URI = Uri.withAppendedPath(AUTHORITY_URI, "sip");
    // The Lookup URI is used to access capabilities by the lookup key
    public static final Uri LOOKUP_URI = Uri.withAppendedPath(AUTHORITY_URI, "lookup");
    // The Own caps URI is used to access capabilities of device
    public static final Uri OWN_CAPS_URI = Uri.withAppendedPath(AUTHORITY_URI, "own");
    // The InCall URI is used to obtain services available in call screen
    public static final Uri INCALL_URI = Uri.withAppendedPath(AUTHORITY_URI, "incall");

    // Forces the SPProvider to request capabilities of the contact
    public static final String FORCE_REQUERY = "force_requery";
    // Disables triggering of any Capability Discovery requests from the SPProvider
    public static final String DISABLE_REQUERY = "disable_requery";
    /**
     * Requery strategy ids produced by getRequeryStrategyId from the option text; 0 stands for an
     * unrecognised option and triggers no refresh.
     */
    private static final int FORCE_REQUERY_ID = 10;
    private static final int DISABLE_REQUERY_ID = 11;
    // Conditionally requery contact (maybe will request capabilities basing on the cache timeout)
    private static final int CONDITIONAL_REQUERY_ID = 12;
    /**
     * Match codes registered with mMatcher in onCreate and switched on in query; any other result
     * lands in query's default branch and throws.
     */
    private static final int N_LOOKUP_URI = 1;
    private static final int N_LOOKUP_URI_ID = 2;
    private static final int N_SIP_URI = 3;
    private static final int N_INCALL_SERVICE = 4;
    private static final int N_OWN_CAPS = 5;
    static final Pattern OPTIONS_PATTERN = Pattern.compile("\\?");    // Pattern for parsing options
    /**
     * Column order for sip, lookup and own-capability cursors; the arrays built in getServiceEntry
     * must follow it exactly, 11 values per row.
     */
    public static final String[] SERVICE_PROJECTION = {
            ServiceProvider.Columns._ID,
            ServiceProvider.Columns.FEATURE_TAG,
            ServiceProvider.Columns.IS_ENABLED,
            ServiceProvider.Columns.ICON_ID,
            ServiceProvider.Columns.PACKAGE_NAME,
            ServiceProvider.Columns.INT_NAME,
            ServiceProvider.Columns.INT_CATEGORY,
            ServiceProvider.Columns.SIP_URI,
            ServiceProvider.Columns.DISPLAYNAME,
            ServiceProvider.Columns.ADDITIONAL_INFO,
            ServiceProvider.Columns.SERIVCE_NAME
    };
    /**
     * Column order for in-call cursors; createShareRow builds 9 values in this order, without
     * display name or additional info.
     */
    public static final String[] INCALL_PROJECTION = {
            ServiceProvider.Columns._ID,
            ServiceProvider.Columns.FEATURE_TAG,
            ServiceProvider.Columns.IS_ENABLED,
            ServiceProvider.Columns.ICON_ID,
            ServiceProvider.Columns.PACKAGE_NAME,
            ServiceProvider.Columns.INT_NAME,
            ServiceProvider.Columns.INT_CATEGORY,
            ServiceProvider.Columns.SIP_URI,
            ServiceProvider.Columns.SERIVCE_NAME
    };

    /**
     * Set in onStart and cleared in onStop; query checks it because the injected fields below are
     * null until onStart runs injectMembers.
     */
    private boolean mStarted = false;

    /**
     * The injected fields are filled by injector.injectMembers in onStart, not at construction, so
     * nothing may use them from onCreate.
     */
    @Inject
    private ICapabilityDiscovery mCapabilityDiscovery;

    @Inject
    private ICapabilityDiscovery.IOwnCapabilities mOwnCapabilityDiscovery;

    @Inject
    private IVsh.IOwnCapability mVshOwnCapabilityDiscovery;

    @Inject
    private IIsh.IOwnCapability mIshOwnCapabilityDiscovery;

    @Inject
    private IRcsCore.IImsUris mImsUris;

    @Inject
    private IUriFactory mUriPool;

    @Inject @ImsUri
    private IValidator<URI> mUriValidator;

    @Inject
    private IContactList mContactList;

    @Inject
    private IBusinessExecutor mBusinessExecutor;

    @Inject
    private IBlockingExecutor mBlockingBusinessExecutor;

    @Inject
    private ISync.IFactory mFactory;

    @Inject
    private IEventBus mEventBus;

    /**
     * Built in onCreate; query relies on it, so onCreate must have run before any query.
     */
    private UriMatcher mMatcher;
    /**
     * Drawable ids in the UI package, resolved by name in onCreate; Resources.getIdentifier gives
     * 0 when a name is not found. Enabled rows use the plain icons and disabled rows the dimmed
     * ones.
     */
    private int mFtIconId = 0;
    private int mDimmedFtIconId = 0;
    private int mChatIconId = 0;
    private int mDimmedChatIconId = 0;
    private int mShare_imageIconId = 0;
    private int mShare_cameraIconId = 0;
    private int mLivevideoIconId = 0;

    /**
     * Created in onStart from the discovery service; the in-call query tests remote capabilities
     * against these and reads their feature tags for the row data.
     */
    private CapabilityIndicator mFTCapabilityIndicator;
    private CapabilityIndicator mIshCapabilityIndicator;
    private CapabilityIndicator mVshCapabilityIndicator;

    /**
     * Localised display names for the three in-call share rows, read from the UI package in
     * onCreate.
     */
    private String mShare_imageString = null;
    private String mShare_cameraString = null;
    private String mLivevideoString = null;

    /**
     * Column names shared by both projections; SERIVCE_NAME is kept as spelled because its value
     * is what clients read.
     */
    public static final class Columns {
        public static final String FEATURE_TAG = "feature_tag";
        public static final String IS_ENABLED = "is_enabled";
        public static final String _ID = "_id";
        public static final String ICON_ID = "icon_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String INT_NAME = "int_name";
        public static final String INT_CATEGORY = "int_category";
        public static final String SIP_URI = "sip_uri";
        public static final String DISPLAYNAME = "displayname";
        public static final String ADDITIONAL_INFO = "additional_info";
        public static final String SERIVCE_NAME = "service_name";
    }

    @Override
    public void onCreate(IInternalBinder internalBinder) {
        Log.d(TAG, "onCreate()");

        // The root code given here is not one of query's cases, so a bare authority URI falls into
        // the default branch.
        mMatcher = new UriMatcher(0);
        // A lookup key followed by a numeric id, e.g. lookup/abc/42, matches N_LOOKUP_URI_ID;
        // lookup/abc alone matches N_LOOKUP_URI, which query rejects.
        mMatcher.addURI(AUTHORITY, "lookup/*/#", N_LOOKUP_URI_ID);
        mMatcher.addURI(AUTHORITY, "lookup/*", N_LOOKUP_URI);
        mMatcher.addURI(AUTHORITY, "sip/*", N_SIP_URI);
        mMatcher.addURI(AUTHORITY, "incall/*", N_INCALL_SERVICE);
        mMatcher.addURI(AUTHORITY, "own", N_OWN_CAPS);

        // Load icons and service names
        try {
            // A missing UI package is turned into a RuntimeException, so the provider cannot be
            // created without it rather than serving rows with no icons.
            Resources resources = getContext().getPackageManager().getResourcesForApplication(UI_APP_PACKAGE_NAME);
            this.mFtIconId = resources.getIdentifier("quick_icon_file_transfer", "drawable", UI_APP_PACKAGE_NAME);
            this.mDimmedFtIconId = resources.getIdentifier("quick_icon_file_transfer_dim", "drawable", UI_APP_PACKAGE_NAME);
            this.mChatIconId = resources.getIdentifier("quick_icon_chat", "drawable", UI_APP_PACKAGE_NAME);
            this.mDimmedChatIconId = resources.getIdentifier("quick_icon_chat_dim", "drawable", UI_APP_PACKAGE_NAME);
            this.mShare_imageIconId = resources.getIdentifier("call_rcs_share_image", "drawable", UI_APP_PACKAGE_NAME);
            this.mShare_cameraIconId = resources.getIdentifier("call_rcs_share_camera", "drawable", UI_APP_PACKAGE_NAME);
            this.mLivevideoIconId = resources.getIdentifier("voicecall_rcs_btn_livevideo", "drawable", UI_APP_PACKAGE_NAME);
            // Each string id is looked up by name and then read; getString throws if the name
            // resolves to no resource.
            this.mShare_imageString = resources.getString(resources.getIdentifier("service_name_stored_image", "string", UI_APP_PACKAGE_NAME));
            this.mShare_cameraString = resources.getString(resources.getIdentifier("service_name_take_a_picture", "string", UI_APP_PACKAGE_NAME));
            this.mLivevideoString = resources.getString(resources.getIdentifier("service_name_live_video", "string", UI_APP_PACKAGE_NAME));
        } catch (PackageManager.NameNotFoundException exception) {
            final String MESSAGE = "Can't acces resources of: " + UI_APP_PACKAGE_NAME + ", because of legacy ContactsApp support ServiceProvider must access UI icons resource IDs!";
            throw new RuntimeException(MESSAGE, exception);
        }
    }

    @Override
    public void onStart(IInjector injector) {
        Log.d(TAG, "onStart()");

        // Injection must come before register and createCapabilityIndicator, since both use fields
        // that are null until injected.
        injector.injectMembers(this);
        // Registration makes the @Subscribe methods below receive capability events; onStop undoes
        // it.
        this.mEventBus.register(this);
        // From here on query serves real data instead of empty cursors.
        this.mStarted = true;

        mFTCapabilityIndicator = mCapabilityDiscovery.createCapabilityIndicator(RcsStandardService.FILE_TRANSFER);
        mIshCapabilityIndicator = mCapabilityDiscovery.createCapabilityIndicator(RcsStandardService.IMAGE_SHARE);
        mVshCapabilityIndicator = mCapabilityDiscovery.createCapabilityIndicator(RcsStandardService.VIDEO_SHARE_DURING_A_CALL);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop()");

        // After unregistering, capability events no longer trigger change notifications, and the
        // cleared flag makes query return empty cursors again.
        this.mEventBus.unregister(this);
        this.mStarted = false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The provider is read-only; every write call and getType throw for any URI.
        throw new UnsupportedOperationException("Operation not supported for uri:" + uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Operation not supported for uri:" + uri.toString());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Operation not supported for uri:" + uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Operation not supported for uri:" + uri.toString());
    }

    /**
     * The caller's projection is ignored; sip, lookup and own queries return SERVICE_PROJECTION
     * columns and in-call queries INCALL_PROJECTION. Selection, args and sortOrder are only
     * logged.
     */
    @Override
    public Cursor query(Uri uri, String[] unusedProjection, String selection, String[] args, String sortOrder) {
        Log.d(TAG, "query(Uri, String[], String, String[], String) - uri: " + uri + ", selection: " + selection + ", args: " + Arrays.toString(args));

        // Returning an empty cursor rather than throwing lets clients that query early get no rows
        // instead of a crash.
        if (!this.mStarted) {
            final String MESSAGE = "query before provider was started! Returning empty response";
            Log.e(TAG, MESSAGE);
            return new MatrixCursor(SERVICE_PROJECTION);
        }

        String options = null;
        {
            String[] path = OPTIONS_PATTERN.split(uri.toString());
            // Only a single '?' yields options; with none, or with several, options stays null and
            // the default conditional requery applies.
            if (path.length == 2) {
                options = path[1];
            }
            // The URI is rebuilt from the part before '?', so matching and path segments never see
            // the option text.
            uri = Uri.parse(path[0]);
        }

        int matchId = mMatcher.match(uri);
        // Path segments of the stripped URI; for lookup/abc/42 they are ["lookup", "abc", "42"].
        final List<String> PATH_SEGMENTS = uri.getPathSegments();
        final int PATH_SIZE = PATH_SEGMENTS.size();
        Cursor cursor;
        try {
            switch (matchId) {
                // SIP branch: the last path segment becomes a URI through the URI factory, invalid
                // ones are dropped, and the lookup key passed on is null.
                case N_SIP_URI: {
                    final String MESSAGE = "N_SIP_URI | Operation for uri: ".concat(uri.toString());
                    Log.d(TAG, MESSAGE);

                    boolean bHasValidUri = false;
                    final List<URI> TEL_URIS = new ArrayList<URI>();
                    // Any URISyntaxException from this parsing is caught at the end of the switch
                    // and turned into an empty cursor.
                    TEL_URIS.add(mUriPool.createUri(PATH_SEGMENTS.get(PATH_SEGMENTS.size() - 1)));
                    for (Iterator<URI> telUriIterator = TEL_URIS.iterator(); telUriIterator.hasNext();) {
                        final URI telUri = telUriIterator.next();
                        if (!mUriValidator.isValid(telUri)) {
                            telUriIterator.remove();
                        }
                    }

                    // bHasValidUri becomes true when at least one URI remained after the filter
                    // above.
                    for (final URI telUri : TEL_URIS) {
                        if (mUriValidator.isValid(telUri)) {
                            bHasValidUri = true;
                            break;
                        }
                    }

                    if (bHasValidUri) {
                        cursor = serveLookupUriIdQuery(uri, TEL_URIS, options, null);
                    } else {
                        final String MESSAGE_URI = "Invalid URI: " + TEL_URIS;
                        Log.w(TAG, MESSAGE_URI);
                        cursor = new MatrixCursor(SERVICE_PROJECTION); // return empty response, because we don't have any capabilities
                    }
                    break;
                }
                case N_LOOKUP_URI_ID: {
                    final String MESSAGE = "N_LOOKUP_URI_ID | Operation for uri: ".concat(uri.toString());
                    Log.d(TAG, MESSAGE);

                    // The lookup key is rebuilt from the last two segments, e.g. lookup/abc/42
                    // gives "abc/42"; the same key is passed on to the contact list.
                    final String LOOKUP = PATH_SEGMENTS.get(PATH_SIZE - 2) + "/" + PATH_SEGMENTS.get(PATH_SIZE - 1);
                    // Blocks until the contact list has resolved the lookup key on the resource
                    // thread.
                    final List<URI> TEL_URIS = getUris(LOOKUP);
                    if (!TEL_URIS.isEmpty()) {
                        cursor = serveLookupUriIdQuery(uri, TEL_URIS, options, LOOKUP);
                    } else {
                        final String MESSAGE_NO_URIS = "no uris exist for lookup, returning empty response: " + LOOKUP;
                        Log.w(TAG, MESSAGE_NO_URIS);
                        cursor = new MatrixCursor(SERVICE_PROJECTION);
                    }
                    break;
                }
                case N_LOOKUP_URI: {
                    final String MESSAGE = "N_LOOKUP_URI | Operation not supported for uri: ".concat(uri.toString());
                    Log.d(TAG, MESSAGE);
                    // This exception is not caught below, so it reaches the caller of query.
                    throw new UnsupportedOperationException(MESSAGE);
                }
                case N_INCALL_SERVICE: {
                    final String MESSAGE = "N_INCALL_SERVICE | Operation for uri: ".concat(uri.toString());
                    Log.d(TAG, MESSAGE);
                    // The phone number is decoded from the last segment and normalised on the
                    // business thread before capabilities are read for it.
                    final String PHONE_NUMBER = Uri.decode(PATH_SEGMENTS.get(PATH_SEGMENTS.size() - 1));
                    final URI SIP_URI = generateNormalizedUri(PHONE_NUMBER);
                    cursor = serveInCallServiceQuery(SIP_URI);
                    break;
                }
                case N_OWN_CAPS: {
                    final String MESSAGE = "N_OWN_CAPS | Operation for uri: ".concat(uri.toString());
                    Log.d(TAG, MESSAGE);
                    cursor = serveOwnCapsQuery();
                    break;
                }
                default: {
                    final String MESSAGE = "UNDEFINED CATEGORY! | Operation for uri: ".concat(uri.toString());
                    Log.e(TAG, MESSAGE);
                    // Unmatched URIs throw to the caller; only URISyntaxException is turned into
                    // an empty result.
                    throw new UnsupportedOperationException("Operation not supported for uri: ".concat(uri.toString()));
                }
            }
        } catch (final URISyntaxException e) {
            Log.e(TAG, "URISyntaxException", e);
            cursor = new MatrixCursor(SERVICE_PROJECTION); // return empty response, because we don't have any capabilities
        }

        return cursor;
    }

    /**
     * Runs the contact-list lookup on the resource thread and blocks the calling thread on the
     * sync until the runnable has filled URIS and unlocked, then returns the filled list.
     */
    private List<URI> getUris(final String LOOKUP) {
        final List<URI> URIS = new ArrayList<URI>();

        final ISync GET_URIS_SYNC = this.mFactory.createSync();
        this.mBusinessExecutor.executeInResourceThread(new Runnable() {

                @Override
                public void run() {
                    URIS.addAll(mContactList.getUriByPlatformId(LOOKUP));
                    GET_URIS_SYNC.unlock();
                }
        });

        // The list is only read after this returns, so the runnable's addAll has finished before
        // the return.
        GET_URIS_SYNC.lock();

        return URIS;
    }

    /**
     * Normalises a phone number into an IMS URI on the business thread; the AtomicReference
     * carries the result back, and the caller blocks on lock until the runnable unlocks.
     */
    private URI generateNormalizedUri(final String PHONE_NUMBER) {
        final ISync generateSync = this.mFactory.createSync();
        final AtomicReference<URI> uri = new AtomicReference<URI>();
        this.mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                uri.set(mImsUris.generateNormalized(PHONE_NUMBER));
                generateSync.unlock();
            }
        });

        generateSync.lock();

        return uri.get();
    }

    /**
     * Called by the event bus when a remote contact's capabilities change. On the resource thread
     * it resolves the lookup keys for the URI, then notifies the in-call URI, sip/<uri> and
     * lookup/<key> for each key, so observers of any of those views re-query.
     */
    @Subscribe
    public void capabilitiesChange(ICapabilitiesUpdateEvent capabilitiesUpdateEvent) {

        final URI URI = capabilitiesUpdateEvent.getUri();
        this.mBusinessExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                List<String> lookups = mContactList.getPlatformIdByTelUri(URI);
                Log.d(TAG, "capabilitiesChange | Operation for uri: " + URI.toString() + " | getLookupByTelUri | onResult | lookups size: " + lookups.size());
                notifyInCallServicesChange();
                notifyServicesChangeByUri(URI);
                for (final String LOOKUP : lookups) {
                    notifyServicesChangeByLookup(LOOKUP);
                }
            }
        });
    }

    /**
     * Own capability changes affect the own-capability rows and the in-call rows, whose enabled
     * flags depend on what this device can do, so both URIs are notified.
     */
    @Subscribe
    public void ownCapabilitiesChange(IOwnCapabilitiesUpdateEvent ownCapabilitiesUpdateEvent) {
        this.mBusinessExecutor.executeInResourceThread(new Runnable() {

            @Override
            public void run() {
                notifyOwnServicesChange();
                notifyInCallServicesChange();
            }
        });
    }

    /**
     * Own image-share ability only feeds the in-call rows, so only the in-call URI is notified.
     */
    @Subscribe
    public void ownIshCapabilitiesChange(IIshOwnCapabilityChangedMessage ownCapabilitiesChangedEvent) {
        this.mBusinessExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                notifyInCallServicesChange();
            }
        });
    }

    /**
     * Own video-share ability only feeds the live video in-call row, so only the in-call URI is
     * notified.
     */
    @Subscribe
    public void ownVshCapabilitiesChange(IVshOwnCapabilityChangedMessage ownCapabilitiesUpdateEvent) {
        this.mBusinessExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                notifyInCallServicesChange();
            }
        });
    }

    /**
     * Builds the own-device cursor. On the blocking executor it keeps every own capability whose
     * scope is not NONE, stores them in slot 0 of the result holder and unlocks. The null URI list
     * and null online holder then make normalizeCapabilities emit one FT row and one IM row with a
     * null sip_uri and an empty additional_info.
     */
    private Cursor serveOwnCapsQuery() {
        final ISync SYNC = mFactory.createSync();
        final AtomicReferenceArray<Boolean> IS_RCS_HOLDER = new AtomicReferenceArray<Boolean>(1);
        final AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder> N_OWN_CAPS_GET_CAPABILITIES_RESULT_HOLDER = new AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder>(1);

        IS_RCS_HOLDER.set(0, true); // own device is always treated as RCS enabled

        mBlockingBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                Map<CapabilityIndicator, OwnCapabilityScope> OWN_CAPABILITIES_MAP = mOwnCapabilityDiscovery.getOwnCapabilities();
                Set<CapabilityIndicator> ownEnabledCapabilities = new HashSet<CapabilityIndicator>();
                for ( Map.Entry<CapabilityIndicator, OwnCapabilityScope > entry: OWN_CAPABILITIES_MAP.entrySet()) {
                    CapabilityIndicator key = entry.getKey();
                    OwnCapabilityScope value = entry.getValue();
                    // A capability counts as enabled for any scope other than NONE, whatever its
                    // reach.
                    if(value != OwnCapabilityScope.NONE) {
                        ownEnabledCapabilities.add(key);
                    }
                }

                ServiceProviderGetCapabilitiesCallbackResultHolder resultHolder = new ServiceProviderGetCapabilitiesCallbackResultHolder();
                resultHolder.setCapabilities(ownEnabledCapabilities);
                N_OWN_CAPS_GET_CAPABILITIES_RESULT_HOLDER.set(0, resultHolder);
                SYNC.unlock();
            }
        });

        SYNC.lock();

        return this.normalizeCapabilities(IS_RCS_HOLDER, null, N_OWN_CAPS_GET_CAPABILITIES_RESULT_HOLDER, null);
    }

    /**
     * Gives each URI one slot, by list index, in three parallel arrays: RCS enabled, RCS online
     * and the capability result. URIs are handled one after another; each read of the last known
     * capabilities is awaited on the shared sync before the next starts. A successful read may
     * also fire a refresh according to the requery option, and the refresh is not awaited. LOOKUP
     * is null for SIP queries.
     */
    private Cursor serveLookupUriIdQuery(Uri uri, final List<URI> TEL_URIS, String options, final String LOOKUP) {

        final ISync getLastCapsSync = this.mFactory.createSync();
        final AtomicReferenceArray<Boolean> isRcsHolder = new AtomicReferenceArray<Boolean>(TEL_URIS.size());
        final AtomicReferenceArray<Boolean> isOnlineHolder = new AtomicReferenceArray<Boolean>(TEL_URIS.size());
        final AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder> nLookupUriIdGetCapabilitiesResultHolder = new AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder>(TEL_URIS.size());

        for (final URI telUri : TEL_URIS) {
            // The slot index is the URI's position in the list; all later loops find the same slot
            // the same way.
            final int index = TEL_URIS.indexOf(telUri);

            this.mBusinessExecutor.executeInBusinessThread(new Runnable() {

                @Override
                public void run() {
                    mCapabilityDiscovery.getLastCapabilitiesInfo(telUri, new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {
                        @Override
                        public void onResult(URI reqUri, CapabilitiesInfo capabilities) {
                            Log.d(TAG, "serveLookupUriIdQuery | getLastCapabilitiesInfo | onResult | uri: " + reqUri + " | " + capabilities);
                            // These slots are read after the sync returns, by
                            // normalizeCapabilities and commonCapabilityFunc, which look at the
                            // same index.
                            isRcsHolder.getAndSet(index, capabilities.isRcsEnabled());
                            isOnlineHolder.getAndSet(index, capabilities.isRcsOnline());
                            ServiceProviderGetCapabilitiesCallbackResultHolder resultHolder = new ServiceProviderGetCapabilitiesCallbackResultHolder();
                            resultHolder.setCapabilities(capabilities.getCapabilityIndicators());
                            resultHolder.setGetCapabiliitesSucceeded(true);
                            nLookupUriIdGetCapabilitiesResultHolder.set(index, resultHolder);
                            // Each callback unlocks once, which releases the lock at the end of
                            // this loop iteration.
                            getLastCapsSync.unlock();
                        }

                        @Override
                        public void onError(URI reqUri, Exception exception) {
                            Log.e(TAG, "serveLookupUriIdQuery | getLastCapabilitiesInfo | onError | uri: " + reqUri + " | " + exception.getMessage());
                            // A failed read stores a holder marked unsuccessful with no
                            // capabilities, so the success checks below can tell this URI apart.
                            ServiceProviderGetCapabilitiesCallbackResultHolder resultHolder = new ServiceProviderGetCapabilitiesCallbackResultHolder();
                            resultHolder.setCapabilities(null);
                            resultHolder.setGetCapabiliitesSucceeded(false);
                            nLookupUriIdGetCapabilitiesResultHolder.set(index, resultHolder);
                            getLastCapsSync.unlock();
                        }
                    });
                }
            });

            // Wait for the result of each URI in turn
            getLastCapsSync.lock();

            // When the last capabilities were read, request a refresh according to the requery strategy
            if (nLookupUriIdGetCapabilitiesResultHolder.get(index).getGetCapabiliitesSucceeded()) {
                // No option means CONDITIONAL_REQUERY and a refresh only if the cache is not
                // fresh; "force_requery" always refreshes; "disable_requery" and unknown options
                // trigger none. Refresh results reach clients later through capabilitiesChange
                // notifications.
                switch (getRequeryStrategyId(options)) {
                    case FORCE_REQUERY_ID: {
                        Log.d(TAG, "N_LOOKUP_URI_ID | Operation for uri: ".concat(uri.toString()) + " | Requery strategy: FORCE_REQUERY");
                        getRefreshCapabilities(LOOKUP, telUri, CapabilityRefreshType.FORCE_REFRESH);
                        break;
                    }
                    case DISABLE_REQUERY_ID: {
                        Log.d(TAG, "N_LOOKUP_URI_ID | Operation for uri: ".concat(uri.toString()) + " | Requery strategy: DISABLE_REQUERY");
                        break;
                    }
                    case CONDITIONAL_REQUERY_ID: {
                        Log.d(TAG, "N_LOOKUP_URI_ID | Operation for uri: ".concat(uri.toString()) + " | Requery strategy: CONDITIONAL_REQUERY_ID");
                        getRefreshCapabilities(LOOKUP, telUri, CapabilityRefreshType.ONLY_IF_NOT_FRESH);
                        break;
                    }
                    default: {
                        Log.w(TAG, "N_LOOKUP_URI_ID | Operation for uri: ".concat(uri.toString()) + " | Requery strategy: UNDEFINED!");
                    }
                }
            }
        }

        // Rows are built if at least one URI was read; otherwise the client gets an empty cursor
        // with the service columns.
        boolean bHasSuccess = false;
        for (final URI telUri : TEL_URIS) {
            final int INDEX = TEL_URIS.indexOf(telUri);
            if (nLookupUriIdGetCapabilitiesResultHolder.get(INDEX).getCapabiliitesSucceeded) {
                bHasSuccess = true;
                break;
            }
        }

        Cursor cursor;
        if(bHasSuccess) {
            cursor = this.normalizeCapabilities(isRcsHolder, isOnlineHolder, nLookupUriIdGetCapabilitiesResultHolder, TEL_URIS);
        } else {
            cursor = new MatrixCursor(SERVICE_PROJECTION);
        }
        return cursor;
    }

    /**
     * Builds the in-call share rows for one remote URI. It reads the remote's last known
     * capabilities through a callback and this device's image and video share abilities on the
     * business thread, waits on the sync, then adds three rows only when the remote is
     * RCS-enabled.
     */
    private Cursor serveInCallServiceQuery(final URI telUri) {
        // Starts as false, so a failed read leaves the cursor with no rows.
        final AtomicReference<Boolean> isRcsHolder = new AtomicReference<Boolean>(false);
        final ServiceProviderGetCapabilitiesCallbackResultHolder getLastCapabilitiesHolder = new ServiceProviderGetCapabilitiesCallbackResultHolder();
        final AtomicReference<Boolean> ishOwnCapsHolder = new AtomicReference<Boolean>();
        final AtomicReference<Boolean> vshOwnCapsHolder = new AtomicReference<Boolean>();

        final ISync lastCapsSync = mFactory.createSync();

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // Own share abilities are read on the business thread before the capability
                // request is issued; the holders feed the enabled checks below.
                ishOwnCapsHolder.set(mIshOwnCapabilityDiscovery.canRequestSharing());
                vshOwnCapsHolder.set(mVshOwnCapabilityDiscovery.canRequestSharing());

                mCapabilityDiscovery.getLastCapabilitiesInfo(telUri, new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {

                    @Override
                    public void onResult(URI uri, CapabilitiesInfo capabilities) {
                        Log.d(TAG, "serveInCallServiceQuery | getLastCapabilitiesInfo | onResult | uri: " + uri + " | " + capabilities);
                        isRcsHolder.set(capabilities.isRcsEnabled());
                        getLastCapabilitiesHolder.setCapabilities(capabilities.getCapabilityIndicators());
                        getLastCapabilitiesHolder.setGetCapabiliitesSucceeded(true);
                        lastCapsSync.unlock();
                    }

                    @Override
                    public void onError(URI uri, Exception exception) {
                        Log.e(TAG, "serveInCallServiceQuery | getLastCapabilitiesInfo |  onError | uri: " + uri + " | " + exception.getMessage());
                        getLastCapabilitiesHolder.setGetCapabiliitesSucceeded(false);
                        lastCapsSync.unlock();
                    }
                });
            }
        });

        lastCapsSync.lock();

        final MatrixCursor MC = new MatrixCursor(INCALL_PROJECTION);
        // A remote that is not RCS-enabled yields an empty in-call cursor rather than disabled
        // rows.
        if (isRcsHolder.get()) {
            boolean isIsh = false;
            boolean isVsh = false;

            if (getLastCapabilitiesHolder.getCapabiliitesSucceeded) {
                isIsh = getLastCapabilitiesHolder.capabilities.contains(mIshCapabilityIndicator);
                isVsh = getLastCapabilitiesHolder.capabilities.contains(mVshCapabilityIndicator);
            }

            // A share row is enabled only if the remote supports it and this device can request
            // it; e.g. the remote has image share but canRequestSharing is false, so both image
            // rows get is_enabled 0.
            if (isIsh && ishOwnCapsHolder.get()) {
                isIsh = true;
            } else {
                isIsh = false;
            }

            if (isVsh && vshOwnCapsHolder.get()) {
                isVsh = true;
            } else {
                isVsh = false;
            }

            // The same remote URI string fills the sip_uri column of all three rows.
            String remoteUri = telUri.toString();
            // Row ids 0, 2 and 3 are fixed; live video uses the video-share tag, and both image
            // rows use the image-share tag, differing only in action, icon and name. The
            // indicators' feature tags must be present, because get is called on them.
            MC.addRow(createShareRow( 0, mLivevideoString, mVshCapabilityIndicator.getFeatureTag().get().asString(), "com.samsung.rcs.contentsharing.action.VIDEO_SHARE_CAMERA", mLivevideoIconId, remoteUri, isVsh));
            MC.addRow(createShareRow( 2, mShare_imageString, mIshCapabilityIndicator.getFeatureTag().get().asString(), "com.samsung.rcs.contentsharing.action.IMAGE_SHARE_FILE", mShare_imageIconId, remoteUri, isIsh));
            MC.addRow(createShareRow( 3, mShare_cameraString, mIshCapabilityIndicator.getFeatureTag().get().asString(), "com.samsung.rcs.contentsharing.action.IMAGE_SHARE_CAMERA", mShare_cameraIconId, remoteUri, isIsh));
        }

        return MC;
    }

    /**
     * Builds values in INCALL_PROJECTION order; the url parameter is stored in the int_name column
     * as the intent action, and isEnabled becomes 1 or 0.
     */
    private static Object[] createShareRow(int id, String share, String ft, String url, int icon, String remoteUri, boolean isEnabled) {
        return new Object[] { id, ft, isEnabled ? 1 : 0, icon,
                UI_APP_PACKAGE_NAME, url,
                Intent.CATEGORY_DEFAULT, remoteUri,
                share };
    }

    /**
     * Requests refreshed capabilities for one URI on the business thread and returns at once; the
     * callback only logs, and any change reaches clients through the capability update events.
     */
    private void getRefreshCapabilities(final String LOOKUP, final URI telUri, final CapabilityRefreshType refreshStrategy) {
        this.mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                mCapabilityDiscovery.getRefreshedCapabilitiesInfo(telUri, refreshStrategy, new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {
                    @Override
                    public void onResult(URI uri, CapabilitiesInfo capabilities) {
                        Log.d(TAG, "getRefreshCapabilities | getRefreshedCapabilitiesInfo | onResult | strategy: " + refreshStrategy +  " | uri: " + uri + " | " + capabilities);
                    }

                    @Override
                    public void onError(URI uri, Exception exception) {
                        Log.e(TAG, "getRefreshCapabilities | getRefreshedCapabilitiesInfo | onError | strategy: " + refreshStrategy + " | uri: " + uri + " | " + exception.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Maps the option text to a strategy id: null gives CONDITIONAL_REQUERY_ID, "disable_requery"
     * gives DISABLE_REQUERY_ID, "force_requery" gives FORCE_REQUERY_ID, and any other text, e.g.
     * "foo", gives 0.
     */
    private static int getRequeryStrategyId(final String OPTIONS) {
        // Set default as CONDITIONAL_REQUERY
        return OPTIONS == null ? CONDITIONAL_REQUERY_ID
                : OPTIONS.equals(DISABLE_REQUERY) ? DISABLE_REQUERY_ID
                : OPTIONS.equals(FORCE_REQUERY) ? FORCE_REQUERY_ID
                : 0; // undefined
    }

    /**
     * Turns the holders into service rows: two rows per URI whose read succeeded, FT then IM, with
     * ids counting up from 0, so two such URIs give rows 0 to 3. Rows appear only if at least one
     * URI is RCS-enabled; with a null URI list, used for own capabilities, slot 0 gives two rows
     * with a null sip_uri.
     */
    private Cursor normalizeCapabilities(
            final AtomicReferenceArray<Boolean> isRcsHolder,
            final AtomicReferenceArray<Boolean> isOnlineHolder,
            final AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder> nLookupUriIdGetCapabilitiesResultHolder,
            final List<URI> TEL_URIS) {
        final MatrixCursor MC = new MatrixCursor(SERVICE_PROJECTION);
        int rowNumber = 0;
        boolean bHasRcsHolder = false;

        if (TEL_URIS != null) {
            for (final URI telUri : TEL_URIS) {
                final int index = TEL_URIS.indexOf(telUri);
                if (Boolean.TRUE.equals(isRcsHolder.get(index))) {
                    bHasRcsHolder = true;
                    break;
                }
            }
        } else {
            // Without URIs the RCS check is skipped and rows are always built.
            bHasRcsHolder = true;
        }

        if(bHasRcsHolder) {
            if (TEL_URIS != null) {
                for (final URI telUri : TEL_URIS) {
                    final int index = TEL_URIS.indexOf(telUri);
                    if (!Boolean.TRUE.equals(nLookupUriIdGetCapabilitiesResultHolder.get(index).getGetCapabiliitesSucceeded())) {
                        continue;
                    }
                    final CapabilitySet ONE_CAPS_SET = this.commonCapabilityFunc(index, isOnlineHolder, nLookupUriIdGetCapabilitiesResultHolder);
                    MC.addRow(this.getServiceEntry(rowNumber++, ONE_CAPS_SET.ftAvailability, FeatureTags.FT, telUri.toString(), null, ONE_CAPS_SET.additionalInfo));
                    MC.addRow(this.getServiceEntry(rowNumber++, ONE_CAPS_SET.imAvailability, FeatureTags.IM, telUri.toString(), null, ONE_CAPS_SET.additionalInfo));
                }
            } else { // will be usefull for own caps
                final int index = 0;
                final CapabilitySet ONE_CAPS_SET = this.commonCapabilityFunc(index, isOnlineHolder, nLookupUriIdGetCapabilitiesResultHolder);
                MC.addRow(this.getServiceEntry(rowNumber++, ONE_CAPS_SET.ftAvailability, FeatureTags.FT, null, null, ONE_CAPS_SET.additionalInfo));
                MC.addRow(this.getServiceEntry(rowNumber++, ONE_CAPS_SET.imAvailability, FeatureTags.IM, null, null, ONE_CAPS_SET.additionalInfo));
            }
        }

        return MC;
    }

    /**
     * Per-URI result of commonCapabilityFunc: whether the FT and IM tags are present and the
     * additional_info flag for the rows.
     */
    public class CapabilitySet
    {
        public boolean ftAvailability;
        public boolean imAvailability;
        public String additionalInfo;
    }

    /**
     * Collects the feature tag strings of the indicators stored at INDEX, skipping indicators
     * without a tag, and compares them with the FeatureTags constants, so availability depends on
     * exact string equality. additionalInfo is "" without online data, "fresh;" when the URI is
     * online and "remote_offline;" otherwise.
     */
    private CapabilitySet commonCapabilityFunc(
            final int INDEX,
            final AtomicReferenceArray<Boolean> isOnlineHolder,
            final AtomicReferenceArray<ServiceProviderGetCapabilitiesCallbackResultHolder> nLookupUriIdGetCapabilitiesResultHolder) {

        CapabilitySet oneCaps = new CapabilitySet();

        final Set<String> FEATURE_TAGS = new HashSet<String>();
        final Set<CapabilityIndicator> CAPABILITIES = nLookupUriIdGetCapabilitiesResultHolder.get(INDEX).getCapabilities();
        for (final CapabilityIndicator CAPABILITY : CAPABILITIES) {
            final Optional<FeatureTag> OPTIONAL_FEATURE_TAG = CAPABILITY.getFeatureTag();
            if (OPTIONAL_FEATURE_TAG.isPresent()) {
                final FeatureTag FEATURE_TAG = OPTIONAL_FEATURE_TAG.get();
                FEATURE_TAGS.add(FEATURE_TAG.asString());
            }
        }

        oneCaps.ftAvailability = FEATURE_TAGS.contains(FeatureTags.FT);
        oneCaps.imAvailability = FEATURE_TAGS.contains(FeatureTags.IM);

        if (isOnlineHolder == null) {
            oneCaps.additionalInfo = ADDINFO_NONE;
        } else if(isOnlineHolder.get(INDEX)) {
            oneCaps.additionalInfo = ADDINFO_FRESH;
        } else {
            oneCaps.additionalInfo = ADDINFO_REMOTE_OFFLINE;
        }

        return oneCaps;
    }

    /**
     * Passes one capability read from a callback thread to the waiting thread. Both fields stay
     * null until set; the own-capability path sets only the capability set, never the success
     * flag.
     */
    private static class ServiceProviderGetCapabilitiesCallbackResultHolder {
        private Set<CapabilityIndicator> capabilities = null;
        private Boolean getCapabiliitesSucceeded = null;

        public  ServiceProviderGetCapabilitiesCallbackResultHolder() {}
        public void setCapabilities(Set<CapabilityIndicator> capabilities) {
            this.capabilities = capabilities;
        }

        public void setGetCapabiliitesSucceeded(Boolean getCapabiliitesSucceeded) {
            this.getCapabiliitesSucceeded = getCapabiliitesSucceeded;
        }

        public Set<CapabilityIndicator> getCapabilities() {
            return capabilities;
        }

        public Boolean getGetCapabiliitesSucceeded() {
            return getCapabiliitesSucceeded;
        }
    }

    /**
     * Notifies observers of sip/<uri>, the URI added as one path segment; a null URI throws
     * IllegalArgumentException before any notification.
     */
    private void notifyServicesChangeByUri(final URI URI) {
        Preconditions.checkArgument(URI != null, "uri can't be NULL");

        final ContentResolver contentResolver = this.getContext().getContentResolver();
        final Uri NOTIFICATION_SIP_URI = Uri.withAppendedPath(SIP_URI, URI.toString());
        contentResolver.notifyChange(NOTIFICATION_SIP_URI, null);
        Log.d(TAG, "notifyServicesChangeByUri(): " + NOTIFICATION_SIP_URI);
    }

    /**
     * Notifies observers of lookup/<key>; the key comes from the contact list and a null key
     * throws IllegalArgumentException.
     */
    private void notifyServicesChangeByLookup(final String LOOKUP) {
        Preconditions.checkArgument(LOOKUP != null, "lookup can't be NULL");

        final ContentResolver contentResolver = this.getContext().getContentResolver();
        final Uri NOTIFICATION_LOOKUP_URI = Uri.withAppendedPath(LOOKUP_URI, LOOKUP);
        contentResolver.notifyChange(NOTIFICATION_LOOKUP_URI, null);
        Log.d(TAG, "notifyServicesChangeByLookup(): " + NOTIFICATION_LOOKUP_URI);
    }

    /**
     * The own-capability URI has no variable part, so a single notification covers all its
     * observers.
     */
    private void notifyOwnServicesChange() {
        Log.d(TAG, "notifyOwnServicesChange()");

        final ContentResolver contentResolver = this.getContext().getContentResolver();
        contentResolver.notifyChange(OWN_CAPS_URI, null);
    }

    /**
     * Notifies the base in-call URI; capability events carry no phone number, so all in-call
     * observers are told to re-query.
     */
    private void notifyInCallServicesChange() {
        Log.d(TAG, "notifyInCallServicesChange()");

        final ContentResolver contentResolver = this.getContext().getContentResolver();
        contentResolver.notifyChange(INCALL_URI, null);
    }

    /**
     * Builds one row in SERVICE_PROJECTION order. Enabled rows get is_enabled 1 and the plain
     * icon; disabled rows get 0 and the dimmed icon. The feature tag picks the action and the
     * fixed English service name; a tag other than FT or IM gives null.
     */
    private Object[] getServiceEntry(
            final int _ID,
            final boolean isEnabled,
            final String FEATURE_TAG,
            final String SIP_URI,
            final String DISPLAYNAME,
            final String ADDINFO) {
        String service_name_chat = "Chat";
        String service_name_ft = "File transfer";

        if (isEnabled) {
            if (FeatureTags.FT.equals(FEATURE_TAG)) {
                return new Object[] { _ID, FEATURE_TAG, 1, this.mFtIconId, UI_APP_PACKAGE_NAME, "com.samsung.rcs.filetransfer.action.FILE_TRANSFER", Intent.CATEGORY_DEFAULT,
                        SIP_URI, DISPLAYNAME, ADDINFO, service_name_ft };
            } else if (FeatureTags.IM.equals(FEATURE_TAG)) {
                return new Object[] { _ID, FEATURE_TAG, 1, this.mChatIconId, UI_APP_PACKAGE_NAME, "com.samsung.rcs.instantmessaging.VIEW_CHAT", Intent.CATEGORY_DEFAULT,
                        SIP_URI, DISPLAYNAME, ADDINFO, service_name_chat };
            }
        } else {
            if (FeatureTags.FT.equals(FEATURE_TAG)) {
                return new Object[] { _ID, FEATURE_TAG, 0, this.mDimmedFtIconId, UI_APP_PACKAGE_NAME, "com.samsung.rcs.filetransfer.action.FILE_TRANSFER", Intent.CATEGORY_DEFAULT,
                        SIP_URI, DISPLAYNAME, ADDINFO, service_name_ft };
            } else if (FeatureTags.IM.equals(FEATURE_TAG)) {
                return new Object[] { _ID, FEATURE_TAG, 0, this.mDimmedChatIconId, UI_APP_PACKAGE_NAME, "com.samsung.rcs.instantmessaging.VIEW_CHAT", Intent.CATEGORY_DEFAULT,
                        SIP_URI, DISPLAYNAME, ADDINFO, service_name_chat };
            }
        }

        return null;
    }

    /**
     * Feature tag strings compared with FeatureTag.asString output in commonCapabilityFunc and
     * used as row tags; within this class only FT and IM are read, and they must match character
     * for character.
     */
    public static final class FeatureTags {

        public static final String ImageShare = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.gsma-is\"";
        public static final String FT = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.ft\"";
        public static final String IM = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.im\"";
        public static final String CapabilityDiscoveryByPresence = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.dp\"";
        public static final String SocialPresence = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.sp\"";
        public static final String VideoShare = "+g.3gpp.cs-voice";
    }
}
