/*
 * Wires the Android platform layer into the dependency-injection container and drives its event
 * sources through the module lifecycle. onCreate registers every binding. Platform interfaces are
 * mapped to Android-backed classes through expose. Preference readers, writers and other helpers
 * go through bind, along with run-mode providers, a factory, a constant and a list of event
 * sources. onStart then takes the EventSourcesController and IEventSender from the finished
 * injector and keeps them in fields. attach and detach hand those objects to the controller, so
 * they may only run after onStart.
 */
package com.sec.ims.android.platform;

import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.android.metadata.IJoynMetadataReader;
import com.sec.ims.android.metadata.JoynMetadataReader;
import com.sec.ims.android.platform.eventsources.AirplaneModeEventSource;
import com.sec.ims.android.platform.eventsources.BatteryEventSource;
import com.sec.ims.android.platform.eventsources.CallStateEventSource;
import com.sec.ims.android.platform.eventsources.CellLocationEventSource;
import com.sec.ims.android.platform.eventsources.ContactListEventSource;
import com.sec.ims.android.platform.eventsources.DedicatedBearerQoSEventSource;
import com.sec.ims.android.platform.eventsources.DeviceLocaleEventSource;
import com.sec.ims.android.platform.eventsources.DeviceOrientationEventSource;
import com.sec.ims.android.platform.eventsources.DeviceScreenEventSource;
import com.sec.ims.android.platform.eventsources.FlightModeEventSource;
import com.sec.ims.android.platform.eventsources.MyProfileEventSource;
import com.sec.ims.android.platform.eventsources.NetworkEventSource;
import com.sec.ims.android.platform.eventsources.PacketDataSwitchEventSource;
import com.sec.ims.android.platform.eventsources.SdCardEventSource;
import com.sec.ims.android.platform.eventsources.ShutdownEventSource;
import com.sec.ims.android.platform.eventsources.SimCardEventSource;
import com.sec.ims.android.platform.eventsources.SimDataEventSource;
import com.sec.ims.android.platform.eventsources.TTYModeEventSource;
import com.sec.ims.android.platform.eventsources.VolteSettingsEventSource;
import com.sec.ims.android.platform.eventsources.WiFiCallEnableEventSource;
import com.sec.ims.android.platform.sensor.ISensorTrackerFactory;
import com.sec.ims.android.platform.sensor.OrientationTrackerFactoryDev;
import com.sec.ims.android.platform.sensor.OrientationTrackerFactoryProd;
import com.sec.ims.android.platform.sim.DevAttachedSimStrategyImpl;
import com.sec.ims.android.platform.sim.IAttachedSimIntentStrategy;
import com.sec.ims.android.platform.sim.NormalAttachedSimStrategyImpl;
import com.sec.ims.android.sharedpreferences.CommonPreferencesReader;
import com.sec.ims.android.sharedpreferences.CommonPreferencesWriter;
import com.sec.ims.android.sharedpreferences.DedicatedPDNPreferencesReader;
import com.sec.ims.android.sharedpreferences.ICommonPreferencesReader;
import com.sec.ims.android.sharedpreferences.ICommonPreferencesWriter;
import com.sec.ims.android.sharedpreferences.IDedicatedPDNPreferencesReader;
import com.sec.ims.android.sharedpreferences.IJoynPreferencesReader;
import com.sec.ims.android.sharedpreferences.IJoynPreferencesWriter;
import com.sec.ims.android.sharedpreferences.IServicePreferencesReader;
import com.sec.ims.android.sharedpreferences.IVoltePreferencesReader;
import com.sec.ims.android.sharedpreferences.IVoltePreferencesWriter;
import com.sec.ims.android.sharedpreferences.JoynPreferencesReader;
import com.sec.ims.android.sharedpreferences.JoynPreferencesWriter;
import com.sec.ims.android.sharedpreferences.ServicePreferencesReader;
import com.sec.ims.android.sharedpreferences.VoltePreferencesReader;
import com.sec.ims.android.sharedpreferences.VoltePreferencesWriter;
import com.sec.ims.common.external.lifecycle.IPlatformEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IAirplaneMode;
import com.sec.ims.common.external.platform.IAssets;
import com.sec.ims.common.external.platform.IBattery;
import com.sec.ims.common.external.platform.ICallState;
import com.sec.ims.common.external.platform.ICellLocation;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.external.platform.IDedicatedBearerQoSInfo;
import com.sec.ims.common.external.platform.IDeviceInfo;
import com.sec.ims.common.external.platform.IDeviceLocale;
import com.sec.ims.common.external.platform.IDeviceOrientation;
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.external.platform.IFlightMode;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.external.platform.IMyProfile;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INwkInterfaceInfo;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.external.platform.IPacketDataSwitch;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.external.platform.IRouteToHostAssist;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.external.platform.IShutdown;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISimData;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.external.platform.ITTYMode;
import com.sec.ims.common.external.platform.ITelephonyExtension;
import com.sec.ims.common.external.platform.IVoltePreferenceInfo;
import com.sec.ims.common.external.platform.IVolteSettingsInfo;
import com.sec.ims.common.external.platform.IVolteSystemSettings;
import com.sec.ims.common.external.platform.IWiFiCallMode;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.HysteresisTask;
import com.sec.ims.common.internal.utils.task.IHysteresisTask;
import com.sec.ims.common.internal.utils.task.IHysteresisTaskFactory;

import java.util.List;

/**
 * The IMS platform module.
 *
 */
public class PlatformModule implements IPlatformEntryPoint {
    /**
     * Set in onStart from the injector and dereferenced by attach and detach, so it is null until
     * onStart has run and either call would throw NullPointerException before then.
     */
    private EventSourcesController mEventSourceController;
    /**
     * Also set in onStart and passed to the controller on every attach call; onStop does not reset
     * either field.
     */
    private IEventSender mEventSender;
    /**
     * Only declares bindings. The method creates no instances and stores nothing, so every object
     * reaches this module later through the injector handed to onStart.
     */
    @Override
    public void onCreate(IBinder binder) {
        // Several of the event source classes exposed here are also listed in the IEventSource
        // list at the end, so a change to one of them can affect both injection points.
        binder.expose(ISimCard.class).to(SimCardEventSource.class);
        binder.expose(ISimData.class).to(SimDataEventSource.class);
        binder.expose(INetworkState.class).to(NetworkEventSource.class);
        binder.expose(IDeviceInfo.class).to(DeviceInfo.class);
        binder.expose(ISdCard.class).to(SdCardEventSource.class);
        binder.expose(ISystemProperties.class).to(SystemPropertiesImpl.class);
        binder.expose(IPlatformTime.class).to(PlatformTime.class);
        binder.expose(IDeviceScreen.class).to(DeviceScreenEventSource.class);
        binder.expose(ICallState.class).to(CallStateEventSource.class);
        binder.expose(IContactList.class).to(ContactListEventSource.class);
        binder.expose(IMyProfile.class).to(MyProfileEventSource.class);
        binder.expose(IRouteToHostAssist.class).to(RouteToHostAssist.class);
        binder.expose(IShutdown.class).to(ShutdownEventSource.class);
        binder.expose(IFlightMode.class).to(FlightModeEventSource.class);
        binder.expose(IJoynInfo.class).to(JoynInfo.class);
        // VolteSettingsInfo needs the VoLTE preferences reader and writer that are bound further
        // down; dropping either binding would leave its constructor unresolvable.
        binder.expose(IVolteSettingsInfo.class).to(VolteSettingsInfo.class);
        binder.expose(IDeviceLocale.class).to(DeviceLocaleEventSource.class);
        binder.expose(ICellLocation.class).to(CellLocationEventSource.class);
        binder.expose(IAirplaneMode.class).to(AirplaneModeEventSource.class);
        binder.expose(IPacketDataSwitch.class).to(PacketDataSwitchEventSource.class);
        binder.expose(ITTYMode.class).to(TTYModeEventSource.class);
        binder.expose(IWiFiCallMode.class).to(WiFiCallEnableEventSource.class);
        binder.expose(IBattery.class).to(BatteryEventSource.class);

        binder.expose(IDedicatedBearerQoSInfo.class).to(DedicatedBearerQoSEventSource.class);

        binder.expose(IVolteSystemSettings.class).to(VolteSettingsEventSource.class);
        // VoltePreferenceInfo is built from the dedicated PDN reader and the service reader bound
        // below, so both of those bindings must stay for this one to work.
        binder.expose(IVoltePreferenceInfo.class).to(VoltePreferenceInfo.class);
        binder.expose(IDeviceOrientation.class).to(DeviceOrientationEventSource.class);
        binder.expose(ITelephonyExtension.class).to(TelephonyExtensionImpl.class);

        binder.expose(INwkInterfaceInfo.class).to(NwkInterfaceInfo.class);
        binder.expose(IOmaDmEventSource.class).to(OmaDmEventSource.class);

        // From here on the method uses bind rather than expose; some of these classes are
        // collaborators required by the exposed classes above, such as the VoLTE reader and writer
        // that VolteSettingsInfo's constructor takes.
        binder.bind(IBlockingPlatformExecutor.class).to(BlockingPlatformExecutor.class);
        binder.bind(IJoynPreferencesReader.class).to(JoynPreferencesReader.class);
        binder.bind(IJoynMetadataReader.class).to(JoynMetadataReader.class);
        binder.bind(IJoynPreferencesWriter.class).to(JoynPreferencesWriter.class);
        binder.bind(IVoltePreferencesReader.class).to(VoltePreferencesReader.class);
        binder.bind(IVoltePreferencesWriter.class).to(VoltePreferencesWriter.class);

        // Bound under the name tracker_orientation, so an injection point must carry @Named with
        // that exact string to receive it; runModeDependent is given the Dev factory first and the
        // Prod factory second.
        binder.bind(ISensorTrackerFactory.class).annotatedWith(Names.named("tracker_orientation"))
                .toProvider(MoreProviders.runModeDependent(
                        OrientationTrackerFactoryDev.class,
                        OrientationTrackerFactoryProd.class));

        // These common preference bindings carry no qualifier, so any unannotated request for
        // either interface receives these classes.
        binder.bind(ICommonPreferencesReader.class).to(CommonPreferencesReader.class);
        binder.bind(ICommonPreferencesWriter.class).to(CommonPreferencesWriter.class);
        binder.bind(IDedicatedPDNPreferencesReader.class).to(DedicatedPDNPreferencesReader.class);
        binder.bind(IDedicatedPDNController.class).to(DedicatedPDNController.class);

        binder.bind(IServicePreferencesReader.class).to(ServicePreferencesReader.class);

        // Same Dev-then-Prod pattern as the orientation tracker but without a name, so every
        // request for IAttachedSimIntentStrategy goes through this provider.
        binder.bind(IAttachedSimIntentStrategy.class).toProvider(
            MoreProviders.runModeDependent(DevAttachedSimStrategyImpl.class,
                                           NormalAttachedSimStrategyImpl.class));

        // Supplies the Long value 1000 to injection points annotated with
        // ContactListEventSource.UpdateTimer; a Long without that annotation does not match this
        // binding.
        binder.bind(Long.class).annotatedWith(ContactListEventSource.UpdateTimer.class)
              .toInstance(1000L);

        // Declares IHysteresisTaskFactory as a factory whose products are HysteresisTask objects
        // for the IHysteresisTask interface, so code that needs a task injects the factory.
        binder.bindFactory().implement(IHysteresisTask.class, HysteresisTask.class)
              .build(IHysteresisTaskFactory.class);

        // The anonymous TypeLiteral subclass keeps the generic type List<IEventSource> at runtime,
        // which a plain class literal cannot express because of erasure. listProvider receives
        // IEventSource as the element type followed by the nineteen event source classes below.
        binder.bind(new TypeLiteral<List<IEventSource>>() {}).toProvider(
                MoreProviders.listProvider(IEventSource.class,
                                           BatteryEventSource.class,
                                           NetworkEventSource.class,
                                           SimCardEventSource.class,
                                           SimDataEventSource.class,
                                           DeviceScreenEventSource.class,
                                           CallStateEventSource.class,
                                           ContactListEventSource.class,
                                           MyProfileEventSource.class,
                                           ShutdownEventSource.class,
                                           FlightModeEventSource.class,
                                           DeviceLocaleEventSource.class,
                                           DedicatedBearerQoSEventSource.class,
                                           CellLocationEventSource.class,
                                           VolteSettingsEventSource.class,
                                           DeviceOrientationEventSource.class,
                                           TTYModeEventSource.class,
                                           WiFiCallEnableEventSource.class,
                                           AirplaneModeEventSource.class,
                                           PacketDataSwitchEventSource.class));

        // Placed last, but the order of bindings inside onCreate does not change what each
        // interface resolves to.
        binder.expose(IAssets.class).to(Assets.class);
    }
    /**
     * Runs after onCreate with the injector built from those bindings. It only fetches the
     * controller and sender and does not attach, so event delivery waits for the later attach
     * call.
     */
    @Override
    public void onStart(IInjector injector) {
        mEventSourceController = injector.getInstance(EventSourcesController.class);
        mEventSender = injector.getInstance(IEventSender.class);
    }
    /**
     * Releases nothing and leaves both fields set, so detach can still reach the controller after
     * onStop.
     */
    @Override
    public void onStop() {
    }
    /**
     * Hands the sender obtained in onStart to the controller; an IllegalStateException from the
     * controller reaches the caller unchanged.
     */
    @Override
    public void attach() throws IllegalStateException {
        mEventSourceController.attach(mEventSender);
    }
    /**
     * Delegates entirely to the controller and, like attach, needs onStart to have run first.
     */
    @Override
    public void detach() throws IllegalStateException {
        mEventSourceController.detach();
    }
}
