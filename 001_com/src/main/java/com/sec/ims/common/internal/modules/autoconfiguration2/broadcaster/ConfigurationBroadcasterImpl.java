/*
 * Turns a configuration tree into events on the event bus, where each characteristic event wraps
 * the same root node. broadcastConfiguration picks one of three branches from the root's direct
 * children. postConfigurationStatus turns the branch outcome into RCS_CONFIGURED or
 * RCS_NOT_CONFIGURED and is always the final post of a broadcast.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.broadcaster;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.RcsLifeCycle;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ApnCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.AppAuthCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.CapDiscoveryCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ConRefsCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.FavLinkCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.IcsiListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ImCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ImsApplicationCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ImsApplicationExtCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.LboPcscfAddressCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.MsgCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.OtherCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.PhoneContextListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.PresenceCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.PuiListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.RcsApplicationCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.SecondaryDeviceParCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ServCapPresentityCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.ServCapWatchCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.TransportProtoCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.VersCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.events.XdmsCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Implementation of {@link IConfigurationBroadcaster}.
 */
public class ConfigurationBroadcasterImpl implements IConfigurationBroadcaster {
	/**
	 * Shared bus that every event goes to; it is set once in the constructor and is never null.
	 */
	private final IEventBus mEventBus;
	
	/** Name of node "application" */
	private static final String NODE_APPLICATION = "application";
	
	/** Name of node "vers" */
	private static final String NODE_VERSION = "vers";
	
	/**
	 * Constructor.
	 * 
	 * @param eventBus Event bus the configuration is posted to
	 */
	@Inject
	public ConfigurationBroadcasterImpl(IEventBus eventBus) {
		// Fails fast with NullPointerException, so a missing bus is caught at construction instead
		// of at the first broadcast.
		mEventBus = Preconditions.checkNotNull(eventBus);
	}
	
	
	@Override
	public void broadcastConfiguration(IMoNode configurationRoot) throws NullPointerException {
		Preconditions.checkNotNull(configurationRoot);
		
		// A root with no children counts as no configuration, so only RCS_NOT_CONFIGURED is posted
		// and no characteristic events go out.
		if (!configurationRoot.iterator().hasNext()) {
			postConfigurationStatus(false);
		} else if (configurationRoot.getNode(NODE_APPLICATION) == null && configurationRoot.getNode(NODE_VERSION) != null) {
			// Reached when there is no "application" child but a "vers" child exists, for example
			// a root whose only child is "vers". Only the version characteristic goes out, and the
			// status stays not configured.
			mEventBus.post(new VersCharacteristic(configurationRoot));
			postConfigurationStatus(false);
		} else {
			// Any other non-empty root takes this branch, including one with an "application"
			// child but no "vers", or one with neither. Every characteristic event is posted
			// whether or not its nodes are present, and the order of these lines is the posting
			// order.
			mEventBus.post(new ApnCharacteristic(configurationRoot));
			mEventBus.post(new AppAuthCharacteristic(configurationRoot));
			mEventBus.post(new CapDiscoveryCharacteristic(configurationRoot));
			mEventBus.post(new ConRefsCharacteristic(configurationRoot));
			mEventBus.post(new FavLinkCharacteristic(configurationRoot));
			mEventBus.post(new IcsiListCharacteristic(configurationRoot));
			mEventBus.post(new ImCharacteristic(configurationRoot));
			mEventBus.post(new ImsApplicationCharacteristic(configurationRoot));
			mEventBus.post(new ImsApplicationExtCharacteristic(configurationRoot));
			mEventBus.post(new LboPcscfAddressCharacteristic(configurationRoot));
			mEventBus.post(new MsgCharacteristic(configurationRoot));
			mEventBus.post(new OtherCharacteristic(configurationRoot));
			mEventBus.post(new PhoneContextListCharacteristic(configurationRoot));
			mEventBus.post(new PresenceCharacteristic(configurationRoot));
			mEventBus.post(new PuiListCharacteristic(configurationRoot));
			mEventBus.post(new RcsApplicationCharacteristic(configurationRoot));
			mEventBus.post(new SecondaryDeviceParCharacteristic(configurationRoot));
			mEventBus.post(new ServCapPresentityCharacteristic(configurationRoot));
			mEventBus.post(new ServCapWatchCharacteristic(configurationRoot));
			mEventBus.post(new TransportProtoCharacteristic(configurationRoot));
			// VersCharacteristic is posted in both non-empty branches, so version data reaches the
			// bus even when the status ends up not configured.
			mEventBus.post(new VersCharacteristic(configurationRoot));
			mEventBus.post(new XdmsCharacteristic(configurationRoot));
			
			// Posted only after all twenty-two characteristic events, so on the bus the configured
			// status follows every characteristic post.
			postConfigurationStatus(true);
		}
	}
	
	
	/**
	 * Single place that maps the boolean outcome to the lifecycle value, so every branch of
	 * broadcastConfiguration ends with exactly one status event.
	 */
	private void postConfigurationStatus(boolean isConfigured) {
		mEventBus.post(isConfigured ? RcsLifeCycle.RCS_CONFIGURED : RcsLifeCycle.RCS_NOT_CONFIGURED);
	}
}
