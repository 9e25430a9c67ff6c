/*
 * The file-transfer auto-accept setting, kept as its ordinal value. The move methods return a
 * constant and never change the receiver, so callers must keep the returned value. Reordering the
 * constants would change what stored values mean.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.sec.ims.common.internal.utils.Log;

public enum FtAutoAcceptState {
	DISABLED,
	ENABLED,
	ACTIVE_IN_HOME,
	ACTIVE_IN_ROAMING;

	private final String TAG = FtPreferenceManager.TAG;

	public int getValue(){
		return this.ordinal();
	}

	/**
	 * Indexes values() directly. A value outside 0..3 throws ArrayIndexOutOfBoundsException, and
	 * null throws NullPointerException on unboxing.
	 */
	public static FtAutoAcceptState valueOf(Integer stateValue) {
		return FtAutoAcceptState.values()[stateValue];
	}

	/**
	 * Moves FtState to the next possible state and returns it.
	 *
	 * @return next state
	 */
	public synchronized FtAutoAcceptState moveToNextState() {

		FtAutoAcceptState nextState = DISABLED;

		final int maxEnum = FtAutoAcceptState.values().length-1;

		// Steps up by one and stops at the last constant. For example, ENABLED (1) becomes
		// ACTIVE_IN_HOME (2), and ACTIVE_IN_ROAMING (3) stays ACTIVE_IN_ROAMING.
		if (this.ordinal() < maxEnum) {
			nextState = FtAutoAcceptState.values()[this.ordinal() + 1];
		} else if(this.ordinal() == maxEnum){
			nextState = FtAutoAcceptState.values()[maxEnum];
		}

		Log.d(TAG, "moveToNextState: FT auto accept state moved to " + nextState);
		return nextState;
	}


	/**
	 * Moves FtState to the previous possible state and returns it.
	 *
	 * @return previous state
	 */
	public synchronized FtAutoAcceptState moveToPreviousState() {

		FtAutoAcceptState nextState = DISABLED;

		// Steps down by one and stops at DISABLED: ACTIVE_IN_HOME (2) becomes ENABLED (1), and
		// DISABLED stays DISABLED.
		if (this.ordinal() > 0) {
			nextState = FtAutoAcceptState.values()[this.ordinal() - 1];
		}

		Log.d(TAG, "moveToPreviousState: FT auto accept state moved to " + nextState);
		return nextState;
	}

	public synchronized FtAutoAcceptState moveToDisabled(){

		Log.d(TAG, "moveToDisabled: FT auto accept state moved to " + DISABLED);
		return DISABLED;

	}

	public synchronized FtAutoAcceptState moveToEnabled(){

		Log.d(TAG, "moveToEnabled: FT auto accept state moved to " + ENABLED);

		return ENABLED;
	}
}
