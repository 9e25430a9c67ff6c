/*
 * Keeps the latest IM configuration received on the event bus and answers file-size and
 * auto-accept questions from it. Each update records the network auto-accept flag in preferences.
 * When the flag is on, a stored DISABLED or ENABLED state becomes ACTIVE_IN_HOME, an active state
 * is kept, and FtConfigurationChangedEvent is posted. An auto-accept decision combines the warn
 * threshold, free storage for the target path, the stored state and roaming. A configuration must
 * have arrived before any query: getConfigs fails with a message, and the getters that read
 * mConfigration directly throw NullPointerException.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtConfigurationChangedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IContentManager;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * 전송 모듈의 상태를 관리하는 클래스. IImCofigration내용을 저장한다. 
 *
 */
@Singleton
public class FtConfigurationManager
	implements IFtConfiguration {
	static private final String LOG_TAG = FtConfigurationManager.class.getSimpleName();

	private IImCharacteristic mConfigration;
	private IEventBus mBus;
	private final INetworkState mNetwork;
	private final ISdCard mStorage;
	private final IFtPreferenceManager mPreferenceManager;
	private IContentManager mContentManager;

	@Inject
	public FtConfigurationManager( IEventBus bus, INetworkState netState, ISdCard sdcard,
		IFtPreferenceManager preferenceManager, IContentManager contentManager ) {
		mBus = Preconditions.checkNotNull( bus );
		// Registering in the constructor means configuration events are delivered as soon as the
		// instance exists.
		mBus.register( this );
		mNetwork = Preconditions.checkNotNull( netState );
		mStorage = Preconditions.checkNotNull( sdcard );
		mPreferenceManager = Preconditions.checkNotNull( preferenceManager );
		mContentManager = Preconditions.checkNotNull( contentManager );
	}

	@Subscribe
	public void onConfigurationUpdate( IImCharacteristic params ) {
		Preconditions.checkArgument( params != null, "null params" );
		Log.d( LOG_TAG, "onConfigurationReady() " + params );

		mConfigration = params;

		Boolean config = getConfigs().isFtAutAccept();

		// Stores 1 only when the flag is Boolean.TRUE; false or null stores 0.
		mPreferenceManager.setAutoAccept( IFtPreference.FtSetting.AUTO_ACCEPT_FT_BY_NETWORK, config == Boolean.TRUE ? 1 : 0 );

		if( config == Boolean.TRUE ) {
			mPreferenceManager.getAutoAccept( IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE, new IFtPreferenceManager.IGetPreferenceCallback() {
				@Override
				public void onSuccess( IFtPreference preference ) {
					int stored = preference.getValue();

					// Example: stored 1 (ENABLED) is promoted to ACTIVE_IN_HOME, and stored 3 is
					// written back as ACTIVE_IN_ROAMING. The change event is posted whether or not
					// the preference lookup succeeded.
					if( stored == FtAutoAcceptState.DISABLED.getValue() || stored == FtAutoAcceptState.ENABLED.getValue() ) {
						mPreferenceManager.setAutoAccept( FtAutoAcceptState.ACTIVE_IN_HOME );
					} else if( stored != FtAutoAcceptState.DISABLED.getValue() ) {
						// restore previous state
						mPreferenceManager.setAutoAccept( FtAutoAcceptState.valueOf( stored ) ); }
					mBus.post( new FtConfigurationChangedEvent() ); }

				@Override
				public void onFailure() {
					mBus.post( new FtConfigurationChangedEvent() ); } } );
		} else {
			mPreferenceManager.setAutoAccept( FtAutoAcceptState.DISABLED ); } }

	@Override
	public boolean isUnderSizeLimit( long fileSize ) {
		long cfg = getConfigs().getMaxSizeFileTr();
		// A limit of 0 means there is no limit. Otherwise the size must be strictly smaller, so a
		// limit of 1000 rejects a 1000-byte file.
		return ((cfg == 0L) || (cfg > fileSize)); }
	
	@Override
	public boolean isUnderWarnTreshold( long fileSize ) {
		long tresholdSize = getWarnSize();
		return tresholdSize > fileSize; }

	@Override
	public void isAutoAcceptable( long fileSize, String path, IAutoAcceptCallback callback ) {
		// Size is checked before storage. If either fails, false is reported at once without
		// reading the stored state.
		if( !isUnderWarnTreshold( fileSize ) || !isSufficientMemToStore( fileSize, path ) ) {
			Log.d( LOG_TAG, "isAutoAcceptable() Larger than FTWarn or not enough memory to store" );
			callback.onAccomplished( false ); 
		} else {
			checkIfActivated( callback ); } }
	
	@Override
	public long getWarnSize() {
		// Treats the configured warn size as kilobytes and returns bytes; for example, 300 gives
		// 307200.
		return mConfigration.getFtWarnSize() * 1024L; }

	@Override
	public long getMaxSizeLimit() {
		return mConfigration.getMaxSizeFileTr(); }

	@Override
	public boolean getFtAutoAcceptMode() {
		return mConfigration.isFtAutAccept(); }
	
	public IFtConfiguration getConfiguration() {
		return this; }
	
	private void checkIfActivated( IAutoAcceptCallback callback ) {
		FtAutoAcceptState state = mPreferenceManager.getFtAutoAcceptState();
		// ACTIVE_IN_HOME accepts only when not roaming, ACTIVE_IN_ROAMING always accepts, and
		// DISABLED and ENABLED never auto-accept.
		switch (state) {
			case ACTIVE_IN_HOME:
				callback.onAccomplished( !isInRoaming() );
				break;
			case ACTIVE_IN_ROAMING:
				callback.onAccomplished( true );
				break;
			case DISABLED:
			case ENABLED:
				callback.onAccomplished( false );
				break;
			default:
				callback.onAccomplished( getConfigs().isFtAutAccept() );
				break; } }
	
	private boolean isSufficientMemToStore( long fileSize, String path ) {
		long freeMemory = getFreeMemory( path, Unit.Bytes );
		// Strict comparison: free space equal to the file size counts as too little.
		return freeMemory > fileSize; }
	
	private long getFreeMemory( String path, Unit unit ) {
		String directory = mContentManager.getStoreForMedia( path );

		// free space is reported in kilobytes
		long kbytes = mStorage.getSdCardFreeSpace( directory );
		// The store reports free space in kilobytes. For example, 2048 KB gives 2097152 for Bytes
		// and 2 for MBytes.
		switch( unit ) {
			case Bytes:
				return kbytes * 1024L;
			case MBytes:
				return kbytes / 1024L;
			case KBytes:
				default:
					return kbytes; } }

	private IImCharacteristic getConfigs() {
		Preconditions.checkNotNull( mConfigration, "configuration set wasn't initialized" );
		return mConfigration; }
	
	private boolean isInRoaming() {
		// The roaming flag of the first connected interface decides the result; with no connected
		// interface, the device counts as not roaming.
		for( INetworkState.NetInterfaceType id : mNetwork.getConnectedInterfaceIdentifiers() ) {
			if( mNetwork.getConnected( id ) ) {
				return mNetwork.getRoaming( id ); } }
		return false; }
	
	enum Unit {
		Bytes,
		KBytes,
		MBytes; }
	
	public interface IAutoAcceptCallback {
		public void onAccomplished( Boolean result ); }
}
