/*
 * Read-only view of RCS core configuration that exposes one getter per autoconfiguration
 * characteristic type from the external characteristics package. Each method returns one typed
 * section, so callers fetch only the section they need instead of walking a whole configuration
 * tree. No setters are declared, so nothing reached through this interface can change the values.
 * IRcsAutoConfBroadcaster hands out instances of this interface.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.business.autoconfiguration.characteristics.IApnCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IAppAuthCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IConRefsCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IFavLinkCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IIcsiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IRcsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ISecondaryDeviceParCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapPresentityCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapWatchCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ITransportProtoCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IXdmsCharacteristic;

public interface IRcsCoreConfiguration {

    /**
     * The top-level application section. The getters after it return the PUI list, phone context
     * list, APN, transport protocol and app auth sections as separate typed objects.
     */
    IImsApplicationCharacteristic getImsApplicationCharacteristic();

    IPuiListCharacteristic getPuiListCharacteristic();

    IPhoneContextListCharacteristic getPhoneContextListCharacteristic();

    IApnCharacteristic getApnCharacteristic();

    ITransportProtoCharacteristic getTransportProtoCharacteristic();

    IAppAuthCharacteristic getAppAuthCharacteristic();

    /**
     * The extended application section. Its nested UrlFmt type is what
     * IGenerateNetworkUriStrategy.generate accepts for natFormat and intFormat.
     */
    IImsApplicationExtCharacteristic getImsApplicationExtCharacteristic();

    IRcsApplicationCharacteristic getRcsApplicationCharacteristic();

    ILboPcscfAddressCharacteristic getLboPcscfAddressCharacteristic();

    /**
     * Service capability watch and presentity come back as two distinct types, separate from the
     * presence section returned by getPresenceCharacteristic.
     */
    IServCapWatchCharacteristic getServCapWatchCharacteristic();

    IServCapPresentityCharacteristic getServCapPresentityCharacteristic();

    IPresenceCharacteristic getPresenceCharacteristic();

    IXdmsCharacteristic getXdmsCharacteristic();

    /**
     * The messaging, secondary device, capability discovery, connection refs, ICSI list, favourite
     * link and version sections each have their own getter and type, with no shared accessor.
     */
    IMsgCharacteristic getMsgCharacteristic();

    ISecondaryDeviceParCharacteristic getSecondaryDeviceParCharacteristic();

    ICapDiscoveryCharacteristic getCapDiscoveryCharacteristic();

    IConRefsCharacteristic getConRefsCharacteristic();

    IIcsiListCharacteristic getIcsiListCharacteristic();

    IFavLinkCharacteristic getFavLinkCharacteristic();

    IVersCharacteristic getVersCharacteristic();

    /**
     * None of these getters carries a Nullable mark, unlike the generate parameters, so the
     * interface does not say whether an absent section yields null; callers must not rely on
     * either behaviour.
     */
    IOtherCharacteristic getOtherCharacteristic();
}
