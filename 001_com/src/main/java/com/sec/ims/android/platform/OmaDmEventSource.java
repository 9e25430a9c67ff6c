/*
 * Mirrors six IMS settings, three SMS values and three SIP timers, from tables of a content
 * provider and notifies the event bus when they change. attach stores the sender, reads the tables
 * once on the calling thread, then on the platform thread registers one ContentObserver on all
 * three table URIs. Each change to any table re-reads all six values and posts an event only if at
 * least one differs from the cached copy. Getters return the cached fields, which keep their
 * defaults until a table supplies a row, and detach unregisters the observer.
 */
package com.sec.ims.android.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;

@Singleton
public class OmaDmEventSource implements IEventSource, IOmaDmEventSource {
    public static final String TABLE_NAME_HIDDEN_MENU = "HiddenMenu";
    public static final Uri DB_HIDDEN_MENU_TABLE_URI = Uri.parse("content://com.example.HiddenMenuContentProvider/HiddenMenu");

    public static final String TABLE_NAME_MULTIBEARER_DATA = "MultibearerData";
    public static final Uri DB_MULTIBEARER_TABLE_URI = Uri.parse("content://com.example.HiddenMenuContentProvider/MultibearerData");

    public static final String TABLE_NAME_SMS_SETTINGS = "IMSSETTINGSData";
    public static final Uri DB_SMSSETTINGS_TABLE_URI = Uri.parse("content://com.example.HiddenMenuContentProvider/IMSSETTINGSData");


    public static final String SMS_OVER_IMS="mSetSMSOverIms";
    public static final String SMS_FORMAT="mSmsFormat";
    public static final String SMS_UICC="mSaveToUICC";

    public static final String SIP_TIMER1="mTimer1";
    public static final String SIP_TIMER2="mTimer2";
    public static final String SIP_TIMERF="mTimerF";

    /**
     * These are the defaults used until the provider returns a row, and the reads fall back to the
     * cached values whenever a table is empty or unavailable.
     */
    private int mSmsOverIms=1;
    private int mSmsUicc=1;
    private String mSmsFormat="3GPP2";

    private int mSipT1Timer=2000;
    private int mSipTFTimer=44000;
    private int mSipT2Timer=16000;

    private ContentResolver mContentResolver;
    private IEventSender mEventSender;
    private ContentObserver mObserver;
    private IBlockingPlatformExecutor mPlatformExecutor;
    private Context mContext;
    private final static String LOG_TAG = OmaDmEventSource.class.getSimpleName();

    @Inject
    public OmaDmEventSource(IBlockingPlatformExecutor platformExecutor, Context context) {
        Preconditions.checkArgument(context != null, "Context can't be null");
        Preconditions.checkArgument(platformExecutor != null, "platform executor can't be null");
        Log.d(LOG_TAG, "Constructor()...");
        mPlatformExecutor = platformExecutor;
        mContext = context;
        mContentResolver = context.getContentResolver();
    }


    @Override
    public void attach(IEventSender eventBus) {
        Preconditions.checkArgument(eventBus != null,"eventBus cannot be null");
        Log.d(LOG_TAG,"attach..mReadIMSSettings.");
        // The sender must be stored before any observer exists, since broadcastEvent posts through
        // it.
        mEventSender = eventBus;
        // This first read fills the cache without posting an event, even when the values differ
        // from the defaults; only later changes are broadcast.
        readOmaDmValuesFromDB();
        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "run...");
                // Handler() binds to the looper of the thread running this runnable, so onChange
                // callbacks are delivered on the platform thread.
                mObserver = new ContentObserver(new Handler()) {
                    // Both onChange overloads do the same work, so a change is handled whichever
                    // one the framework invokes.
                    @Override
                    public void onChange(boolean selfChanged) {
                        Log.d(LOG_TAG, "onChange.." + selfChanged);
                        if (readOmaDmValuesFromDB()) {
                            Log.d(LOG_TAG, "params updated,posting to eventBus..");
                            broadcastEvent();
                        }

                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        Log.d(LOG_TAG, "onChange with URI=" + uri);
                        if (readOmaDmValuesFromDB()) {
                            Log.d(LOG_TAG, "params updated,posting to eventBus..");
                            broadcastEvent();
                        }
                    }
                };
                Log.d(LOG_TAG, "registering for multibearer= " + DB_MULTIBEARER_TABLE_URI);
                // The same observer is registered for all three tables with descendants included,
                // so a change anywhere triggers a full re-read and a single unregister removes it
                // everywhere.
                mContentResolver.registerContentObserver(DB_HIDDEN_MENU_TABLE_URI, true, mObserver);
                Log.d(LOG_TAG, "registering for multibearer table..and observer = " + mObserver);
                mContentResolver.registerContentObserver(DB_MULTIBEARER_TABLE_URI, true, mObserver);
                mContentResolver.registerContentObserver(DB_SMSSETTINGS_TABLE_URI, true, mObserver);
            }
        });
    }
    void broadcastEvent() {
        Log.d(LOG_TAG, "in broadcastEvent..");
        // The posted event carries no data, and receivers read the new values through the getters.
        mEventSender.post(new IOmaDmEvent() {
        });
    }
    /**
     * Reads the given column from the first row of the whole table. If the query returns no cursor
     * or no rows, prevValue is returned unchanged, so readOmaDmValuesFromDB sees no change. A
     * column absent from a non-empty table makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    int getDBValueReturningInt(String coloumn,Uri whichTable,int prevValue) {
        int ret = prevValue;
        Log.d(LOG_TAG,"getDBValueReturningInt..coloumn="+coloumn);
        Cursor cursor = mContentResolver.query(whichTable, null, null, null, null);
        if(cursor!=null) {
            Log.d(LOG_TAG,"cursor.getCount="+cursor.getCount());
            // moveToFirst positions the cursor on row 0, and the count check then decides whether
            // that row may be read.
            cursor.moveToFirst();
            if(cursor.getCount()>0) {
                ret = cursor.getInt(cursor.getColumnIndexOrThrow(coloumn));
                Log.d(LOG_TAG,"value for "+coloumn+"in db ="+ret);
            }
            cursor.close();
        } else {
            Log.d(LOG_TAG,"cursor is null for "+whichTable);
        }
        return ret;
    }
    /**
     * Works the same way as getDBValueReturningInt but reads the column as a String, falling back
     * to prevFormat.
     */
    String getDBValueReturningString(String coloumn,Uri whichTable,String prevFormat) {
        Log.d(LOG_TAG,"getDBValueReturningString..coloumn="+coloumn);
        String ret = prevFormat;
        Cursor cursor = mContentResolver.query(whichTable, null, null, null, null);
        if(cursor!=null) {
            Log.d(LOG_TAG,"cursor.getCount="+cursor.getCount());
            cursor.moveToFirst();
            if(cursor.getCount()>0) {
                ret = cursor.getString(cursor.getColumnIndexOrThrow(coloumn));
                Log.d(LOG_TAG,"value for "+coloumn+"in db ="+ret);
            }
            cursor.close();
        } else {
            Log.d(LOG_TAG,"cursor is null for "+whichTable);
        }
        return ret;
    }

    /**
     * Returns true only when at least one of the six values differs, in which case all six cached
     * fields are replaced together; otherwise the cache is untouched.
     */
    private boolean readOmaDmValuesFromDB(){
        Log.d(LOG_TAG,"readOmaDmValuesFromDB()...");
        boolean paramsUpdated = false;
        String newSmsFormat;
        int newSmsOverIms, newSmsUicc,newSipT1Timer,newSipT2Timer,newSipTFTimer;
        //cursor which reads all from table.
        newSipT1Timer = getDBValueReturningInt(SIP_TIMER1,DB_MULTIBEARER_TABLE_URI,mSipT1Timer);
        newSipT2Timer = getDBValueReturningInt(SIP_TIMER2,DB_MULTIBEARER_TABLE_URI,mSipT2Timer);
        newSipTFTimer = getDBValueReturningInt(SIP_TIMERF,DB_MULTIBEARER_TABLE_URI,mSipTFTimer);

        newSmsOverIms = getDBValueReturningInt(SMS_OVER_IMS,DB_SMSSETTINGS_TABLE_URI,mSmsOverIms);
        newSmsUicc = getDBValueReturningInt(SMS_UICC,DB_SMSSETTINGS_TABLE_URI,mSmsUicc);
        newSmsFormat = getDBValueReturningString(SMS_FORMAT,DB_SMSSETTINGS_TABLE_URI,mSmsFormat);

        Log.d(LOG_TAG,"********************");
        Log.d(LOG_TAG,"mSmsOverIms old val = "+mSmsOverIms+" ..mImsEnabledState_newValue= "+newSmsOverIms);
        Log.d(LOG_TAG,"mSmsFormat old val = "+mSmsFormat+" ..mSmsFormat_newValue = "+newSmsFormat);
        Log.d(LOG_TAG,"mSmsUicc old val="+mSmsUicc+" mSmsUicc new val="+newSmsUicc);

        Log.d(LOG_TAG,"mSipTimer1 old val="+mSipT1Timer+" mSipTimer1_newValue new val="+newSipT1Timer);
        Log.d(LOG_TAG,"mSipTimer2 old val="+mSipT2Timer+" mSipTimer2_newValue new val="+newSipT2Timer);
        Log.d(LOG_TAG,"mSipTimerF old val="+mSipTFTimer+" mSipTimerF_newValue new val="+newSipTFTimer);

        // The format is compared ignoring case. With the cache at 3GPP2, a stored value of 3gpp2
        // counts as unchanged and the cache keeps 3GPP2. A SIP T1 value of 3000 against the cached
        // 2000, by contrast, updates every field and returns true.
        if((newSmsOverIms!=mSmsOverIms)||(!newSmsFormat.equalsIgnoreCase(mSmsFormat))||(newSmsUicc!=mSmsUicc)
                ||(newSipT1Timer!=mSipT1Timer)||(newSipT2Timer!=mSipT2Timer)||(newSipTFTimer!=mSipTFTimer)) {
            Log.d(LOG_TAG,"updating to newer values");
            mSmsOverIms = newSmsOverIms;
            mSmsFormat = newSmsFormat;
            mSmsUicc = newSmsUicc;
            mSipT1Timer = newSipT1Timer;
            mSipT2Timer = newSipT2Timer;
            mSipTFTimer = newSipTFTimer;
            paramsUpdated = true;
        }
        Log.d(LOG_TAG,"mImsEnabledState= "+mSmsOverIms+"mSmsFormat = "+mSmsFormat+"paramsUpdated="+paramsUpdated);
        if(!paramsUpdated) {
            Log.d(LOG_TAG,"No new value for OMA-DM params..");
        }
        return paramsUpdated;
    }

    @Override
    public void detach() {
        Log.d(LOG_TAG, "detach..");
        // Removes the single observer registered on all three URIs, while the cached values are
        // kept.
        mContentResolver.unregisterContentObserver(mObserver);
    }

    @Override
    public int getSmsOverImsState() {
        return mSmsOverIms;
    }

    @Override
    public int getSmsUicc() {
        return mSmsUicc;
    }

    @Override
    public String getSmsFormat() {
        return mSmsFormat;
    }

    @Override
    public int getSipTimerT1() {
        return mSipT1Timer;
    }

    @Override
    public int getSipTimerTF() {
        return mSipTFTimer;
    }

    @Override
    public int getSipTimerT2() {
        return mSipT2Timer;
    }
}
