/*
 * The signalling and media protocols for packet-switched and Wi-Fi access, from the RCS
 * configuration (application/1/other/transportproto).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.MediaProtocolType;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.TransportProtocolType;

public interface ITransportProtoCharacteristic {

    enum RtMediaProtocolType {
        RTP, SRTP
    }

    TransportProtocolType getPsSignalling();

    MediaProtocolType getPsMedia();

    RtMediaProtocolType getPsRtMedia();

    TransportProtocolType getWiFiSignalling();

    MediaProtocolType getWiFiMedia();

    RtMediaProtocolType getWiFiRtMedia();
}
