/*
 * Decodes the transport settings under application/1/other/transportproto into protocol enums,
 * once, in the constructor. There are three settings, signalling, media and real-time media, each
 * for both the packet-switched case and the Wi-Fi case. Each of the six child nodes goes through
 * the same steps: if the reader says the node can be read, its string is compared
 * case-insensitively against a fixed set of names, and the first match picks the enum constant. An
 * unreadable node or an unrecognised string leaves the field null, and the getters return the
 * stored values without further checks.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ITransportProtoCharacteristic;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.MediaProtocolType;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.TransportProtocolType;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class TransportProtoCharacteristic implements ITransportProtoCharacteristic {

    private static final String TRANSPORT_PROTO_CHARACTERISTIC_PATH = "application/1/other/transportproto";

    /**
     * These are the child node names, and each one is added to the parent path below.
     */
    private static final String PS_SIGNALLING_NAME = "pssignalling";
    private static final String PS_MEDIA_NAME = "psmedia";
    private static final String PS_RT_MEDIA_NAME = "psrtmedia";
    private static final String WIFI_SIGNALLING_NAME = "wifisignalling";
    private static final String WIFI_MEDIA_NAME = "wifimedia";
    private static final String WIFI_RT_MEDIA_NAME = "wifirtmedia";

    /**
     * The paths are built by plain concatenation. For example, PS_MEDIA_PATH becomes
     * "application/1/other/transportproto/psmedia", and renaming the parent path moves all six.
     */
    private static final String PS_SIGNALLING_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + PS_SIGNALLING_NAME;
    private static final String PS_MEDIA_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + PS_MEDIA_NAME;
    private static final String PS_RT_MEDIA_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + PS_RT_MEDIA_NAME;
    private static final String WIFI_SIGNALLING_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + WIFI_SIGNALLING_NAME;
    private static final String WIFI_MEDIA_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + WIFI_MEDIA_NAME;
    private static final String WIFI_RT_MEDIA_PATH = TRANSPORT_PROTO_CHARACTERISTIC_PATH + "/" + WIFI_RT_MEDIA_NAME;

    /**
     * Any of these fields may be null. The PS and Wi-Fi fields share the same enum types, so the
     * same decoding rules apply to both.
     */
    private TransportProtocolType mPsSignalling;
    private MediaProtocolType mPsMedia;
    private RtMediaProtocolType mPsRtMedia;
    private TransportProtocolType mWiFiSignalling;
    private MediaProtocolType mWiFiMedia;
    private RtMediaProtocolType mWiFiRtMedia;

    public TransportProtoCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode psSignallingNode = moTree.getNode(PS_SIGNALLING_PATH);
        if (MoNodeValueReader.canBeRead(psSignallingNode)) {
            String psSignallingAsString = psSignallingNode.getValue();
            // equalsIgnoreCase lets "SIPoTLS", "sipotls" or "SIPOTLS" all pick SIPoTLS. Anything
            // outside the three names, including an empty value, falls through to null.
            if (psSignallingAsString.equalsIgnoreCase("sipoudp")) {
                mPsSignalling = TransportProtocolType.SIPoUDP;
            } else if (psSignallingAsString.equalsIgnoreCase("sipotls")) {
                mPsSignalling = TransportProtocolType.SIPoTLS;
            } else if (psSignallingAsString.equalsIgnoreCase("sipotcp")) {
                mPsSignalling = TransportProtocolType.SIPoTCP;
            } else {
                // An unknown value is not treated as an error; it becomes null, just like a
                // missing node.
                mPsSignalling = null;
            }
        } else {
            mPsSignalling = null;
        }

        IMoNode psMediaNode = moTree.getNode(PS_MEDIA_PATH);
        if (MoNodeValueReader.canBeRead(psMediaNode)) {
            String psMediaAsString = psMediaNode.getValue();
            // Only two media names are accepted. The names are compared whole, so "msrpotls" never
            // matches the "msrp" branch, and the order of the checks does not matter.
            if (psMediaAsString.equalsIgnoreCase("msrp")) {
                mPsMedia = MediaProtocolType.MSRP;
            } else if (psMediaAsString.equalsIgnoreCase("msrpotls")) {
                mPsMedia = MediaProtocolType.MSRPoTLS;
            } else {
                mPsMedia = null;
            }
        } else {
            mPsMedia = null;
        }

        IMoNode psRtMediaNode = moTree.getNode(PS_RT_MEDIA_PATH);
        if (MoNodeValueReader.canBeRead(psRtMediaNode)) {
            String psRtMediaAsString = psRtMediaNode.getValue();
            // The same whole-string test applies here: "srtp" does not match "rtp", and a node
            // value of "SRTP" picks SRTP.
            if (psRtMediaAsString.equalsIgnoreCase("rtp")) {
                mPsRtMedia = RtMediaProtocolType.RTP;
            } else if (psRtMediaAsString.equalsIgnoreCase("srtp")) {
                mPsRtMedia = RtMediaProtocolType.SRTP;
            } else {
                mPsRtMedia = null;
            }
        } else {
            mPsRtMedia = null;
        }

        IMoNode wifiSignallingNode = moTree.getNode(WIFI_SIGNALLING_PATH);
        if (MoNodeValueReader.canBeRead(wifiSignallingNode)) {
            String wifiSignallingAsString = wifiSignallingNode.getValue();
            // Wi-Fi signalling repeats the PS logic against its own node. Any change to the
            // accepted names must be made in both blocks to keep them in line.
            if (wifiSignallingAsString.equalsIgnoreCase("sipoudp")) {
                mWiFiSignalling = TransportProtocolType.SIPoUDP;
            } else if (wifiSignallingAsString.equalsIgnoreCase("sipotls")) {
                mWiFiSignalling = TransportProtocolType.SIPoTLS;
            } else if (wifiSignallingAsString.equalsIgnoreCase("sipotcp")) {
                mWiFiSignalling = TransportProtocolType.SIPoTCP;
            } else {
                mWiFiSignalling = null;
            }
        } else {
            mWiFiSignalling = null;
        }

        IMoNode wifiMediaNode = moTree.getNode(WIFI_MEDIA_PATH);
        if (MoNodeValueReader.canBeRead(wifiMediaNode)) {
            String wifiMediaAsString = wifiMediaNode.getValue();
            // This mirrors the PS media block. An unreadable Wi-Fi node does not fall back to the
            // PS value, because each field is read independently.
            if (wifiMediaAsString.equalsIgnoreCase("msrp")) {
                mWiFiMedia = MediaProtocolType.MSRP;
            } else if (wifiMediaAsString.equalsIgnoreCase("msrpotls")) {
                mWiFiMedia = MediaProtocolType.MSRPoTLS;
            } else {
                mWiFiMedia = null;
            }
        } else {
            mWiFiMedia = null;
        }

        IMoNode wifiRtMediaNode = moTree.getNode(WIFI_RT_MEDIA_PATH);
        if (MoNodeValueReader.canBeRead(wifiRtMediaNode)) {
            String wifiRtMediaAsString = wifiRtMediaNode.getValue();
            // This mirrors the PS real-time media block, again with no fallback between PS and
            // Wi-Fi.
            if (wifiRtMediaAsString.equalsIgnoreCase("rtp")) {
                mWiFiRtMedia = RtMediaProtocolType.RTP;
            } else if (wifiRtMediaAsString.equalsIgnoreCase("srtp")) {
                mWiFiRtMedia = RtMediaProtocolType.SRTP;
            } else {
                mWiFiRtMedia = null;
            }
        } else {
            mWiFiRtMedia = null;
        }
    }

    /**
     * Returns whatever the constructor stored, where null means the value was absent or not
     * recognised.
     */
    @Override
    public TransportProtocolType getPsSignalling() {
        return mPsSignalling;
    }

    @Override
    public MediaProtocolType getPsMedia() {
        return mPsMedia;
    }

    @Override
    public RtMediaProtocolType getPsRtMedia() {
        return mPsRtMedia;
    }

    @Override
    public TransportProtocolType getWiFiSignalling() {
        return mWiFiSignalling;
    }

    @Override
    public MediaProtocolType getWiFiMedia() {
        return mWiFiMedia;
    }

    @Override
    public RtMediaProtocolType getWiFiRtMedia() {
        return mWiFiRtMedia;
    }
}
