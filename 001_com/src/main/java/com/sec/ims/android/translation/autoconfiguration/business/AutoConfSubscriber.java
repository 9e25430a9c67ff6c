/*
 * Collects configuration from the RCS core, file transfer, IM, video share and image share modules
 * into one shared AutoConfCache and signals a listener after each update. The Guice singleton is
 * built with all module handles and makes its own AutoConfParser over the same cache. Call
 * setListener before start: start registers the object on the event bus and then fails if no
 * listener is set. After that, each subscribed event handler reads the matching configuration,
 * parses it while holding the cache's monitor, and calls the listener once the lock is released.
 * stop unregisters the handlers from the bus.
 */
package com.sec.ims.android.translation.autoconfiguration.business;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.autoconfiguration.IAutoConfigurationSubscriber;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.im.IImConfiguration;
import com.sec.ims.common.external.business.im.events.IImConfigurationChangedEvent;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.external.business.vsh.messages.IConfigurationUpdatedMessage;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtConfiguration;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtConfigurationChangedEvent;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreConfiguration;
import com.sec.ims.common.internal.modules.rcscore.business.events.RcsCoreConfChangedEvent;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class AutoConfSubscriber implements IAutoConfigurationSubscriber {

	/**
	 * Shared with mParser, and its monitor is the lock every handler holds while parsing, so one
	 * update is never mixed with another.
	 */
	private AutoConfCache mCache;
	private AutoConfParser mParser;
	private IEventBus mEventBus;
	private IRcsCore mRcsCore;
	private IIm mIm;
	private IFt mFt;
	private IIsh mIsh;

	/**
	 * Set through setListener; every handler calls it without a null check, so it must be set
	 * before events arrive.
	 */
	private IAutoConfChangeListener mChangeListener;

	@Inject
	public AutoConfSubscriber(AutoConfCache cache, IEventBus eventBus, IRcsCore rcsCore, IIsh ish, IFt ft, IIm im) {
		mEventBus = checkNotNull(eventBus);
		mRcsCore = checkNotNull(rcsCore);
		mIsh = checkNotNull(ish);
		mIm = checkNotNull(im);
		mFt = checkNotNull(ft);
		mCache = checkNotNull(cache);

		// The parser gets the same cache instance, so whatever it writes lands in the cache this
		// class locks on.
		mParser = new AutoConfParser(mCache);
	}

	@Override
	public void start() {
		mEventBus.register(this);
		// Checked after registering, so a missing listener makes start throw a
		// NullPointerException with this message.
		checkNotNull(mChangeListener, "The Autoconfiguration change listener was not set!");
	}

	@Override
	public void stop() {
		mEventBus.unregister(this);
	}

	@Override
	public void setListener(IAutoConfChangeListener listener) {
		mChangeListener = checkNotNull(listener);
	}

	@Subscribe
	public void onRcsCoreConfigurationChange(RcsCoreConfChangedEvent event) {
		// The event object is not read; the current configuration is always taken from mRcsCore at
		// the time of the event.
		IRcsCoreConfiguration conf = mRcsCore.getConfiguration();
		// All characteristics are parsed under a single lock so readers of the cache see the whole
		// RCS core update or none of it.
		synchronized (mCache) {
			mParser.parse(conf.getApnCharacteristic());
			mParser.parse(conf.getAppAuthCharacteristic());
			mParser.parse(conf.getCapDiscoveryCharacteristic());
			mParser.parse(conf.getConRefsCharacteristic());
			mParser.parse(conf.getFavLinkCharacteristic());
			mParser.parse(conf.getIcsiListCharacteristic());
			mParser.parse(conf.getImsApplicationCharacteristic());
			mParser.parse(conf.getImsApplicationExtCharacteristic());
			mParser.parse(conf.getLboPcscfAddressCharacteristic());
			mParser.parse(conf.getMsgCharacteristic());
			mParser.parse(conf.getOtherCharacteristic());
			mParser.parse(conf.getPhoneContextListCharacteristic());
			mParser.parse(conf.getPresenceCharacteristic());
			mParser.parse(conf.getPuiListCharacteristic());
			mParser.parse(conf.getSecondaryDeviceParCharacteristic());
			mParser.parse(conf.getServCapPresentityCharacteristic());
			mParser.parse(conf.getServCapWatchCharacteristic());
			mParser.parse(conf.getTransportProtoCharacteristic());
			mParser.parse(conf.getVersCharacteristic());
			mParser.parse(conf.getXdmsCharacteristic());
		}
		// Called outside the synchronized block, so the listener can run without holding the cache
		// lock.
		mChangeListener.onChange();
	}

	@Subscribe
	public void onFtConfigurationChange(FtConfigurationChangedEvent event) {
		IFtConfiguration ftConf = mFt.getConfigurationSettings();
		synchronized (mCache) {
			mParser.parse(ftConf);
		}
		mChangeListener.onChange();
	}

	@Subscribe
	public void onImConfigurationChange(IImConfigurationChangedEvent event) {
		IImConfiguration imConf = mIm.getConfigurationSettings();
		synchronized (mCache) {
			mParser.parse(imConf);
		}
		mChangeListener.onChange();
	}

	@Subscribe
	public void onVshConfigurationChange(IConfigurationUpdatedMessage event) {
		// Unlike the other handlers, this one takes the settings from the event message rather
		// than from a module handle.
		IConfiguration conf = event.getConfigurationSettings();
		synchronized (mCache) {
			mParser.parse(conf);
		}
		mChangeListener.onChange();
	}

	@Subscribe
	public void onIshConfigurationChange(com.sec.ims.common.external.business.ish.messages.IConfigurationUpdatedMessage event) {
		com.sec.ims.common.external.business.ish.IConfiguration conf = mIsh.getConfigurationSettings();
		synchronized (mCache) {
			mParser.parse(conf);
		}
		mChangeListener.onChange();
	}
}
