/*
 * Follows a Wi-Fi calling state stored in an external content provider and reports whether the
 * user has it enabled. attach stores the sender and derives mIsWiFiCallEnabledByUser from the
 * provider's state, a step that also records the raw state in mWiFiCallEnabledState. It then
 * registers a ContentObserver on the platform thread. Each onChange re-derives the flag; when the
 * raw state is 2 or 3 and the flag changed, it posts an IWiFiCallModeChangedEvent from the
 * business thread. detach unregisters the observer and clears the sender, so posts still queued on
 * the business thread are dropped.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IWiFiCallMode;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class WiFiCallEnableEventSource implements IEventSource, IWiFiCallMode {

	static final String LOG_TAG = WiFiCallEnableEventSource.class.getSimpleName();

	private final Context mContext;
		
	private final IBlockingPlatformExecutor mPlatformExecutor;

	private final IBusinessExecutor mBusinessExecutor;

	private final ContentResolver mContentResolver;

	private ContentObserver mObserver;

	private static final String AUTHORITY = "com.samsung.tmowfc.wfcprovider";

	private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	private static final String PATH = "registration_state_state_id";

	private static final String PATH_STATE = "state_id";

	private static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

	private IEventSender mEventSender;

	private boolean mIsWiFiCallEnabledByUser;

	/**
	 * Last raw state read from the provider: -1 until the first read and whenever the provider
	 * returns nothing usable. Only 2 and 3 let change events through.
	 */
	private int mWiFiCallEnabledState;
	
	@Inject
	public WiFiCallEnableEventSource(Context context, IBlockingPlatformExecutor platformExecutor,
			IBusinessExecutor businessExecutor)

	{
		Preconditions.checkArgument(context != null, "Context can't be null");
		Preconditions.checkArgument(platformExecutor != null, "platform Executor can't be null");
		Preconditions.checkArgument(businessExecutor != null, "business Executor can't be null");

		mContext = context;
		mPlatformExecutor = platformExecutor;
		mBusinessExecutor = businessExecutor;
		mContentResolver = mContext.getContentResolver();
		Log.d(LOG_TAG, "WiFiCallEnableEventSource ...");
		mWiFiCallEnabledState = -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sec.ims.android.platform.IEventSource#attach(com.sec.ims.common.internal
	 * .utils.event.IEventSender)
	 */
	@Override
	public void attach(IEventSender eventBus) {
		Log.d(LOG_TAG, "attach ...");
		Preconditions.checkArgument(eventBus != null, "eventBus can't be null");
		mEventSender = eventBus;

		// Sets the initial flag without posting an event; any state other than 3, including -1 for
		// no data, yields true.
		mIsWiFiCallEnabledByUser = getWiFiCallEnablePreferenceChanged();

		mPlatformExecutor.executeInPlatformThread(new Runnable() {
			@Override
			public void run() {

				mObserver = new ContentObserver(new Handler()) {
					@Override
					public void onChange(boolean selfChange) {
						Log.d(LOG_TAG, " onChange - " + selfChange);
						onWifiCallModeChanged(selfChange);
					}
				};

				mContentResolver.registerContentObserver(CONTENT_URI, true, mObserver);
			}
		});
		Log.d(LOG_TAG, "attach -  isWiFiCallEnabledByUser = " + mIsWiFiCallEnabledByUser);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sec.ims.android.platform.IEventSource#detach()
	 */
	@Override
	public void detach() {
		Log.d(LOG_TAG, "Inside detach");
		this.mPlatformExecutor.executeInPlatformThread(new Runnable() {
			@Override
			public void run() {
				mContentResolver.unregisterContentObserver(mObserver);
			}
		});
		this.mEventSender = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sec.ims.common.external.platform.IWiFiCallMode#isWifiCallEnabledByUser()
	 */
	@Override
	public boolean isWifiCallEnabledByUser() {
		Log.d(LOG_TAG, "isWifiCallEnabledByUser - " + mIsWiFiCallEnabledByUser);
		return mIsWiFiCallEnabledByUser;
	}

	public void onWifiCallModeChanged(boolean selfChange) {
		boolean newVal = getWiFiCallEnablePreferenceChanged();

		// newVal was computed first and already updated mWiFiCallEnabledState, so this tests the
		// state just read. Example: the state goes from 2 to 3, so newVal is false; 3 passes this
		// check, and false differs from the cached true, so the flag flips and false is posted. A
		// read of -1 returns here and leaves the flag unchanged.
		if (!((mWiFiCallEnabledState == 3) || (mWiFiCallEnabledState == 2)))
			Log.d(LOG_TAG, " onWifiCallModeChanged - No valid state Change return");
		else if (newVal != mIsWiFiCallEnabledByUser) {

			Log.d(LOG_TAG, "onWifiCallModeChanged oldVal[" + mIsWiFiCallEnabledByUser
					+ "] to newVal[" + newVal + "] ");

			mIsWiFiCallEnabledByUser = newVal;

			mBusinessExecutor.executeInBusinessThread(new Runnable() {
				@Override
				public void run() {
					// The sender is read when the task runs, so an event queued before detach
					// nulled it is discarded.
					final IEventSender sender = mEventSender;
					if (sender != null) {
						sender.post(new IWiFiCallModeChangedEvent() {
							@Override
							public boolean isWiFiCallingEnabled() {
								return newVal;
							}
						});
					}
				}
			});
		}
	}

	/*
	 * 
	 * @return false only if the stored state is 3 (disabled), true
	 * otherwise; also records the newly read state
	 */
	private boolean getWiFiCallEnablePreferenceChanged() {
		boolean value = true;

		int enabledState = this.getWiFiCallEnabledState();
		// Both branches amount to value = (enabledState != 3). The split only decides whether the
		// stored state is updated, which happens only when the new state differs.
		if (enabledState != mWiFiCallEnabledState) {

			if (enabledState == 2) {
				value = true;
			} else if (enabledState == 3) {
				value = false;
			}

			mWiFiCallEnabledState = enabledState;

		} else if (enabledState == 3) {
			value = false;
		}

		return value;
	}
	
    private int getWiFiCallEnabledState() {
        Cursor cursor = null;
        int retVal = -1;
        String[] projection = new String[]{"value"};
        // Reads the value column of every row. The last non-null string wins, and if every value
        // is null or there are no rows, the result stays -1.
        cursor = mContentResolver.query(CONTENT_URI, projection, null, null, null);

        Log.d(LOG_TAG, "cursor = " + cursor);

        if (cursor != null && cursor.getCount() > 0) {
            Log.d(LOG_TAG, "cursor.getCount = " + cursor.getCount());
            cursor.moveToFirst();
            do {
                String value = cursor.getString(0);
                Log.d(LOG_TAG, "isWiFiCallEnabledFromDB : value = " + value);
                if (value != null) {
                    // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                    // which this method does not catch.
                    retVal = Integer.parseInt(value);
                    Log.d(LOG_TAG, "retVal = " + retVal);
                }
            } while (cursor.moveToNext());
        } else {
            Log.d(LOG_TAG, "Cursor is null");
        }
        if (cursor != null) {
            cursor.close();
        }

        return retVal;
    }
}
