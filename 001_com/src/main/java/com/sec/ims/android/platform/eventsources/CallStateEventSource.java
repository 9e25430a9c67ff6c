/*
 * Tracks calls announced by a permission-protected call-state broadcast and republishes each
 * change on an event bus. attach stores the sender and registers this receiver. detach unregisters
 * it, and the two calls must alternate, starting with attach. The synchronized onReceive keeps a
 * set of CallInfo entries keyed by number and direction, then posts a CallStateEvent carrying only
 * number and direction. The event holds no state, so the new state is read back through
 * getCallState, getActiveCalls or isIncoming, which use the same lock and set.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ICallState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class CallStateEventSource extends BroadcastReceiver implements IEventSource, ICallState {

	/**
	 * Values of the EXTRA_CALL_EVENT extra; any other value, including the -1 used when the extra
	 * is missing, reaches the default branch and is only logged.
	 */
	public static final int CALL_DISCONECTED = 1;
	public static final int CALL_CONNECTED = 2;
	public static final int CALL_HOLD = 3;
	public static final int CALL_RESUMED = 4;
	
	private static final String CALL_STATE_BROADCAST = "com.samsung.rcs.CALL_STATE_CHANGED";
    private static final String EXTRA_CALL_EVENT  = "EXTRA_CALL_EVENT";
    private static final String EXTRA_TEL_NUMBER  = "EXTRA_TEL_NUMBER"; 
    private static final String EXTRA_IS_INCOMING = "EXTRA_IS_INCOMING";
	static final String mLOG_TAG = CallStateEventSource.class.getSimpleName();
    
    private final Context mContext;
	/**
	 * Holds one entry per number-and-direction pair; lookups scan with isSame rather than relying
	 * on Set equality, since CallInfo has no equals or hashCode of its own.
	 */
	private final Set<CallInfo> mCallsInfo;
	
    /**
     * Enforces the attach/detach order and lets onReceive drop broadcasts that still arrive after
     * detach.
     */
    private boolean mAttached;
	private IEventSender mEventBus;

	@Inject
    public CallStateEventSource(Context context) {
        mContext = Preconditions.checkNotNull(context, "context can't be null");
        mCallsInfo = new HashSet<CallInfo>();
	}

	@Override
    public void attach(IEventSender eventBus)
    {
        Preconditions.checkState(!mAttached, "must be called in DETACHED state");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be null");

        mEventBus = eventBus;
        // Only senders holding WRITE_PERMISSION reach this receiver, and the null scheduler makes
        // onReceive run on the process's main thread.
        mContext.registerReceiver(this, new IntentFilter(CALL_STATE_BROADCAST), Manifest.permission.WRITE_PERMISSION, null);

        mAttached = true;
    }

	@Override
    public void detach()
    {
        Preconditions.checkState(mAttached, "must be called in ATTACHED state");

        mContext.unregisterReceiver(this);        
        mEventBus = null;

        mAttached = false;
    }

	
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		
		if (!mAttached) {
			Log.d(mLOG_TAG, "onReceive() " + mLOG_TAG + " not attached!");
			return;
		}
		
		Log.v(mLOG_TAG, "Phone state received " + intent.getExtras());

        int callEvent =  intent.getIntExtra(EXTRA_CALL_EVENT, -1);
        String telNo = intent.getStringExtra(EXTRA_TEL_NUMBER);
        // A missing direction extra defaults to false, so such a call is treated as outgoing.
        boolean isIncomming = intent.getBooleanExtra(EXTRA_IS_INCOMING, false);
		switch (callEvent) {
		// Each branch changes the set before posting, so a query made on receipt of the event sees
		// the change; the event is posted even when the set was left unchanged, as for a duplicate
		// connect or an unknown number.
		case CALL_CONNECTED:
			Log.i(mLOG_TAG, "call connected with " + telNo);
			addCallInfo(telNo, isIncomming);
		    postTelephonyEvent(telNo, isIncomming);
			break;
		case CALL_DISCONECTED:
			Log.i(mLOG_TAG, "call disconnected with " + telNo);
			removeCallInfo(telNo, isIncomming);
	        postTelephonyEvent(telNo, isIncomming);
			break;
		case CALL_HOLD:
			Log.i(mLOG_TAG, "call put on hold with " + telNo);
			updateCallInfo(telNo, isIncomming, CallState.ON_HOLD);
            postTelephonyEvent(telNo, isIncomming);
			break;
		case CALL_RESUMED:
			Log.i(mLOG_TAG, "call resumed with " + telNo);
			updateCallInfo(telNo, isIncomming, CallState.ACTIVE);
            postTelephonyEvent(telNo, isIncomming);
			break;
		default:
			String message = String.format("unknown call event %s for msisdn %s", callEvent, telNo);
			Log.i(mLOG_TAG, message);
			break;
		}

	}

	/**
	 * A null telB never matches, because equals(null) is false.
	 */
	private boolean isSame(CallInfo callA, String telB, boolean isIncomingB)
	{
		return callA.getTelNumber().equals(telB) && callA.isIncoming() == isIncomingB; 
	}
	
	private void addCallInfo(String telB, boolean isIncomingB)
   {
		for (CallInfo callInfo : mCallsInfo) {
			if (isSame(callInfo, telB, isIncomingB)) {
				String message = String.format("entry already there %s %s", telB, isIncomingB);
				Log.w(mLOG_TAG, message); 
				return;
			}
		}
		
		// A missing or empty number makes the CallInfo constructor throw IllegalStateException out
		// of onReceive.
		CallInfo newCallInfo = new CallInfo(telB, isIncomingB);
		// New entries start ACTIVE, replacing the DISCONNECTED value the constructor sets.
		newCallInfo.setCallState(CallState.ACTIVE);
		mCallsInfo.add(newCallInfo);
   }

	private void updateCallInfo(String telB, boolean isIncomingB, CallState state)
	 {
			for (CallInfo callInfo : mCallsInfo) {
				if (isSame(callInfo, telB, isIncomingB)) {
					callInfo.setCallState(state);
					return;
				}
			}
			
			String message = String.format("entry for update not found %s %s", telB, isIncomingB);
			Log.w(mLOG_TAG, message); 			
	 }

	private void removeCallInfo(String telB, boolean isIncomingB)
  {
		for (CallInfo callInfo : mCallsInfo) {
			if (isSame(callInfo, telB, isIncomingB)) {
				// Removing during the for-each works only because the loop returns at once;
				// continuing to iterate would throw ConcurrentModificationException.
				mCallsInfo.remove(callInfo);
				return;
			}
		}
		
		String message = String.format("entry for removal not found %s %s", telB, isIncomingB);
		Log.w(mLOG_TAG, message); 
  }
	
    private void postTelephonyEvent(String telNo, boolean isIncomming)
    {
        // Reached only after onReceive's mAttached check, so mEventBus is set here.
        mEventBus.post(new CallStateEvent(telNo, isIncomming));
    }

	@Override
	public synchronized CallState getCallState(String telNumber, boolean isIncoming) {
		
		for (CallInfo callInfo : mCallsInfo) {
			if (isSame(callInfo, telNumber, isIncoming)) {
				return callInfo.getCallState();
			}
		}
		
		// An unknown pair reports DISCONNECTED, the same answer as for a call that has been
		// removed.
		return CallState.DISCONNECTED;
	}

	@Override
	public synchronized Set<String> getActiveCalls() {
		
		// Collects numbers only, including calls on hold; an incoming and an outgoing entry for
		// "123" collapse into one element.
		Set<String> result = new HashSet<String>(mCallsInfo.size());
		for (CallInfo callInfo : mCallsInfo) {
			result.add(callInfo.getTelNumber());
		}

		return result;
	}
	
	@Override
	public synchronized boolean isIncoming(String telNumber) {
		
		for (CallInfo callInfo : mCallsInfo) {
			// Matches on number alone; if both directions exist for a number, HashSet iteration
			// order decides which one answers, and unknown numbers give false.
			if (callInfo.getTelNumber().equals(telNumber)) {
				return callInfo.isIncoming();
			}
		}
		
		return false;
	}
	
	private class CallInfo {
		
		private final String mTelNumber;
		private final boolean mIsIncoming;
		private ICallState.CallState mCallState;
		
		public CallInfo(String telNumber, boolean isIncoming) {
			// Rejects both null and empty numbers.
			Preconditions.checkState(!TextUtils.isEmpty(telNumber), "telNumber can't be null");			
			mTelNumber = telNumber;
			mIsIncoming = isIncoming;
			mCallState = CallState.DISCONNECTED;
		}
		
		public ICallState.CallState getCallState() {
			return mCallState;
		}
		
		public void setCallState(ICallState.CallState state) {
			mCallState = state;
		}
		
		public String getTelNumber() {
			return mTelNumber;
		}
		
		public boolean isIncoming() {
			return mIsIncoming;
		}
	}
   
    private static class CallStateEvent implements ICallState.ICallStateEvent
    {      
        private final String mTelNumber;
        private final boolean mIsIncomming;
        
        public CallStateEvent(String telNumber, boolean isIncomming)
        {
    		Preconditions.checkState(!TextUtils.isEmpty(telNumber), "telNumber can't be null");
        	
            mTelNumber = telNumber;
            mIsIncomming = isIncomming;
        }

        @Override
        public String getTelNumber()
        {
            return mTelNumber;
        }

        @Override
        public boolean isIncoming()
        {
            return mIsIncomming;
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof CallStateEvent) {
                CallStateEvent tmp = (CallStateEvent)obj;
                return (tmp.isIncoming() == mIsIncomming && tmp.getTelNumber().equals(mTelNumber));
            }

            return false;
        }

        @Override
        public int hashCode()
        {
            // Adds 1 for incoming and -1 for outgoing, so one number's two directions hash apart,
            // consistent with equals: "5" hashes to 53, giving 54 or 52.
            return mTelNumber.hashCode() + (mIsIncomming == true ? 1 : -1);      
        }
   } 	
}
