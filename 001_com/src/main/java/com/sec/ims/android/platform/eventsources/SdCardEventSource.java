/*
 * Turns Android media-mount broadcasts into SD card events on the event bus, and answers
 * free-space and public-directory queries. attach stores the sender and registers this receiver
 * for the media actions. Each broadcast is reduced on the receiver thread to OK (mounted) or
 * MISSING (any other action). It is then compared with the last known state on the business
 * thread, and an ISdCardEvent is posted only when the state changes. detach unregisters, drops the
 * sender and resets the state to MISSING; it must follow an attach, because unregistering a
 * receiver that is not registered throws.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.io.File;

/**
 * {@link ISdCard} event source.
 */
public class SdCardEventSource extends BroadcastReceiver implements ISdCard, IEventSource {

    /**
     * Constant used for logging.
     */
    private static final String LOG_TAG = SdCardEventSource.class.getSimpleName();

    /**
     * SD card actions.
     */
    public static final String SD_CARD_REMOVED_ACTION = Intent.ACTION_MEDIA_REMOVED;
    /**
     * Only MEDIA_MOUNTED maps to the OK state in getSdState; the other four actions listed here
     * all map to MISSING.
     */
    public static final String SD_CARD_MOUNTED_ACTION = Intent.ACTION_MEDIA_MOUNTED;
    public static final String SD_CARD_EJECT_ACTION = Intent.ACTION_MEDIA_EJECT;
    public static final String SD_CARD_UNMOUNTED_ACTION = Intent.ACTION_MEDIA_UNMOUNTED;
    public static final String SD_CARD_BAD_REMOVAL_ACTION = Intent.ACTION_MEDIA_BAD_REMOVAL;
    public static final String SD_CARD_DATA_SCHEME = ContentResolver.SCHEME_FILE;

    /**
     * Intent filter used for monitoring information about SD card.
     */
    public final IntentFilter mSdCardIntetnFilter;

    /**
     * Mapping of directory types to public directories on SD card.
     */
    private static final MappingTranslator<DirectoryType, String> mPublicDirectoryMap =
            new MappingTranslator.Builder<DirectoryType, String>()
                    .map(DirectoryType.IMAGES, Environment.DIRECTORY_PICTURES)
                    .map(DirectoryType.MUSIC, Environment.DIRECTORY_MUSIC)
                    .map(DirectoryType.MOVIES, Environment.DIRECTORY_MOVIES).buildTranslator();

    /**
     * {@link Context} object used for registering broadcast receiver.
     */
    private final Context mContext;

    /**
     * Current {@link com.sec.ims.common.internal.utils.event.IEventBus} used for sending events.
     */
    private IEventSender mEventSender;

    /**
     * Current state of SD card.
     */
    private SdCardState mSdCardState = SdCardState.SDCARD_MISSING;

    /**
     * Get current {@link IBusinessExecutor} object used for handling thread and timers.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Sizes.
     */
    private long KB_SIZE = 1024;
    private long MB_SIZE = KB_SIZE * KB_SIZE;
    private long GB_SIZE = MB_SIZE * MB_SIZE;

    /**
     * Class constructor.
     *
     * @param businessExecutor for thread and timers handling
     * @param context for registering broadcast receivers
     */
    @Inject
    public SdCardEventSource(IBusinessExecutor businessExecutor, Context context) {
        // Both dependencies are checked up front, so a null argument fails with
        // IllegalArgumentException at construction rather than at attach or on the first
        // broadcast.
        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");

        mBusinessExecutor = businessExecutor;
        mContext = context;
        mSdCardIntetnFilter = new IntentFilter();

        // Media broadcasts carry a file URI as their data, and a filter without a data scheme does
        // not match intents that have data, so the file scheme is needed for any of these actions
        // to arrive.
        mSdCardIntetnFilter.addDataScheme(SD_CARD_DATA_SCHEME);
        mSdCardIntetnFilter.addAction(SD_CARD_MOUNTED_ACTION);
        mSdCardIntetnFilter.addAction(SD_CARD_EJECT_ACTION);
        mSdCardIntetnFilter.addAction(SD_CARD_BAD_REMOVAL_ACTION);
        mSdCardIntetnFilter.addAction(SD_CARD_REMOVED_ACTION);
        mSdCardIntetnFilter.addAction(SD_CARD_UNMOUNTED_ACTION);
    }

    @Override
    public long getSdCardFreeSpace(String path) {
        // A null or nonexistent path returns -1 as the error value, so callers must tell -1 apart
        // from a real free size of zero.
        if (path == null) {
            Log.e(LOG_TAG, "path == null");
            return -1;
        }

        File pathFile = new File(path);

        if (!pathFile.exists()) {
            Log.e(LOG_TAG, "path doesn't exist: '" + path + "'");
            return -1;
        }

        StatFs stat = new StatFs(path);
        // getAvailableBlocks and getBlockSize return int, so both are widened before multiplying
        // to avoid int overflow on large cards; for example 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes, past the int range, and dividing by KB_SIZE yields 4,000,000 KB.
        long sdAvailSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        return sdAvailSize / KB_SIZE;
    }

    @Override
    public String getExternalStorageDirectory(DirectoryType type) {
        // The DirectoryType is translated to an Environment public directory name (IMAGES to
        // Pictures, MUSIC to Music, MOVIES to Movies) and the resolved path of that directory on
        // external storage is returned.
        return Environment.getExternalStoragePublicDirectory(mPublicDirectoryMap.translate(type))
                .getPath();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            Log.e(LOG_TAG,
                    "Null value  Intent received - returning. SD card state has not been hanged.");
            return;
        }

        Log.d(LOG_TAG, "Got new SD card state: " + intent.getAction());
        // The action is mapped here on the receiver thread, and only the resulting state crosses
        // to the business thread, where mSdCardState is read and written.
        final SdCardState state = getSdState(intent.getAction());
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                handleSdCardChange(state);
            }
        });
    }

    /**
     * Get {@link SdCardState} from the given action.
     *
     * @param action intent action
     * @return SdCardState
     */
    private SdCardState getSdState(String action) {
        // Defaults to MISSING, so every action other than MEDIA_MOUNTED, including eject, bad
        // removal, removal and unmount, is treated as the card being gone.
        SdCardState state = SdCardState.SDCARD_MISSING;
        if (action.equals(SD_CARD_MOUNTED_ACTION)) {
            state = SdCardState.SDCARD_OK;
        }
        return state;
    }

    /**
     * Function to evaluate change of SD Card status and post an appropriate event.
     *
     * @param sdCardState new event
     */
    private void handleSdCardChange(SdCardState sdCardState) {

        // Posts only while attached and only on a transition: an eject followed by an unmount both
        // map to MISSING, so only the first of them posts, and with the initial MISSING state a
        // removal before any mount posts nothing. The posted event is an empty anonymous
        // ISdCardEvent.
        if (mEventSender != null && mSdCardState != sdCardState) {
            Log.d(LOG_TAG, "Switching to: " + sdCardState);
            mSdCardState = sdCardState;
            mEventSender.post(new ISdCardEvent() {
            });
        }
    }

    @Override
    public void attach(IEventSender eventSender) {
        Preconditions.checkArgument(eventSender != null, "eventSender can't be null");
        Log.d(LOG_TAG, "attach");
        mEventSender = eventSender;
        mContext.registerReceiver(this, mSdCardIntetnFilter);
    }

    @Override
    public void detach() {

        Log.d(LOG_TAG, "detach");
        mContext.unregisterReceiver(this);
        mEventSender = null;
        // Resetting to MISSING means that after a later attach, the first mount broadcast counts
        // as a change and posts an event.
        mSdCardState = SdCardState.SDCARD_MISSING;
    }
}
