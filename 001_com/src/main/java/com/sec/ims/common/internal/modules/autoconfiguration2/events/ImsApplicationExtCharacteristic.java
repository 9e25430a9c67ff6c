/*
 * Reads the IMS application extension values under application/0/ext of a configuration tree and
 * exposes them through the IImsApplicationExtCharacteristic getters. All parsing happens once, in
 * the constructor. Each child node becomes an enum, a number or null, and the getters only return
 * the stored results. A node that is absent, unreadable or holds an unrecognised value leaves its
 * field null, so callers must treat every getter result as optional.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class ImsApplicationExtCharacteristic implements IImsApplicationExtCharacteristic {

    /**
     * Path to a parent node with IMS Application Extension characteristic.
     */
    private static final String IMS_APPLICATION_EXT_CHARACTERISTIC_PATH = "application/0/ext";

    private static final String NAT_URL_FMT_NAME = "naturlfmt";
    /**
     * Each full path is the parent path, then "/", then the child name (for example
     * application/0/ext/naturlfmt), and is resolved from the root passed to the constructor.
     */
    private static final String NAT_URL_FMT_PATH = IMS_APPLICATION_EXT_CHARACTERISTIC_PATH + "/" +
            NAT_URL_FMT_NAME;

    private static final String INT_URL_FMT_NAME = "inturlfmt";
    private static final String INT_URL_FMT_PATH = IMS_APPLICATION_EXT_CHARACTERISTIC_PATH + "/" +
            INT_URL_FMT_NAME;

    private static final String MAX_SIZE_IMAGE_SHARE_NAME = "maxsizeimageshare";
    private static final String MAX_SIZE_IMAGE_SHARE_PATH = IMS_APPLICATION_EXT_CHARACTERISTIC_PATH +
            "/" + MAX_SIZE_IMAGE_SHARE_NAME;

    private static final String MAX_TIME_VIDEO_SHARE_NAME = "maxtimevideoshare";
    private static final String MAX_TIME_VIDEO_SHARE_PATH = IMS_APPLICATION_EXT_CHARACTERISTIC_PATH +
            "/" + MAX_TIME_VIDEO_SHARE_NAME;

    private static final String Q_VALUE_NAME = "q-value";
    private static final String Q_VALUE_PATH = IMS_APPLICATION_EXT_CHARACTERISTIC_PATH + "/" +
            Q_VALUE_NAME;

    private UrlFmt mNatUrlFmt;
    private UrlFmt mIntUrlFmt;
    private Long mMaxSizeImageShare;
    private Integer mMaxTimeVideoShare;
    private QValue mQValue;

    public ImsApplicationExtCharacteristic(IMoNode configurationRoot) {
        // A null root fails here with NullPointerException before any field is set.
        Preconditions.checkNotNull(configurationRoot);

        IMoNode node = configurationRoot.getNode(NAT_URL_FMT_PATH);

        if (MoNodeValueReader.canBeRead(node)) {
            String natUrlFmtAsString = node.getValue();

            // Matching is exact and case-sensitive on the whole string: "0" gives TEL and "1"
            // gives SIP, while "01", " 1" or "" fall through to null.
            if (natUrlFmtAsString.equals("0")) {
                this.mNatUrlFmt = UrlFmt.TEL;
            } else if (natUrlFmtAsString.equals("1")) {
                this.mNatUrlFmt = UrlFmt.SIP;
            } else {
                this.mNatUrlFmt = null;
            }
        } else {
            this.mNatUrlFmt = null;
        }

        // The international format uses the same 0/1 mapping as the national one but is read on
        // its own, so one can be set while the other is null.
        node = configurationRoot.getNode(INT_URL_FMT_PATH);

        if (MoNodeValueReader.canBeRead(node)) {
            String intUrlFmtAsString = node.getValue();

            if (intUrlFmtAsString.equals("0")) {
                this.mIntUrlFmt = UrlFmt.TEL;
            } else if (intUrlFmtAsString.equals("1")) {
                this.mIntUrlFmt = UrlFmt.SIP;
            } else {
                this.mIntUrlFmt = null;
            }
        } else {
            this.mIntUrlFmt = null;
        }

        // Numeric parsing is left to MoNodeValueReader; the field is a boxed Long, so it may be
        // null afterwards.
        this.mMaxSizeImageShare = MoNodeValueReader.readOptionalLong(configurationRoot.
                getNode(MAX_SIZE_IMAGE_SHARE_PATH), null);

        this.mMaxTimeVideoShare = MoNodeValueReader.readOptionalInteger(configurationRoot.
                getNode(MAX_TIME_VIDEO_SHARE_PATH), null);

        node = configurationRoot.getNode(Q_VALUE_PATH);

        // The empty-value check sends an empty node straight to null, skipping the comparisons
        // below.
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            String qValueAsString = node.getValue();

            // Only the ten exact strings "0.1" through "1.0" are recognised, not numeric
            // equivalents, so "0.50" or "1" leave mQValue null. Because the literal comes first,
            // equals is never called on the value that was read.
            if ("0.1".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_ONE;
            } else if ("0.2".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_TWO;
            } else if ("0.3".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_THREE;
            } else if ("0.4".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_FOUR;
            } else if ("0.5".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_FIVE;
            } else if ("0.6".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_SIX;
            } else if ("0.7".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_SEVEN;
            } else if ("0.8".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_EIGHT;
            } else if ("0.9".equals(qValueAsString)) {
                this.mQValue = QValue.ZERO_NINE;
            } else if ("1.0".equals(qValueAsString)) {
                this.mQValue = QValue.ONE_ZERO;
            } else {
                this.mQValue = null;
            }
        } else {
            this.mQValue = null;
        }
    }

    @Override
    public UrlFmt getNatUrlFmt() {
        return this.mNatUrlFmt;
    }

    @Override
    public UrlFmt getIntUrlFmt() {
        return this.mIntUrlFmt;
    }

    @Override
    public Long getMaxSizeImageShare() {
        return this.mMaxSizeImageShare;
    }

    @Override
    public Integer getMaxTimeVideoShare() {
        return this.mMaxTimeVideoShare;
    }

    @Override
    public QValue getQValue() {
        return mQValue;
    }
}
