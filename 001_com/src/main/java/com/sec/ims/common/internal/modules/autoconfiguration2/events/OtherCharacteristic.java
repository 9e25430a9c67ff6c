/*
 * Reads the "other" settings under application/1/other of a configuration tree: an end-user
 * configuration request id, a device id kind, an image-share warning size and a UUID value. The
 * constructor resolves each path once and stores either the parsed value or null. The getters just
 * return those fields.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.DeviceId;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class OtherCharacteristic implements IOtherCharacteristic {

    private static final String END_USER_CONF_REQ_ID_PATH =
            "application/1/other/enduserconfreqid";

    private static final String DEVICE_ID_PATH =
            "application/1/other/deviceid";

    private static final String WARN_SIZE_IMAGE_SHARE_PATH =
            "application/1/other/warnsizeimageshare";

    private static final String UUID_VALUE_PATH =
            "application/1/other/uuid_value";

    private String mEndUserConfReqId;

    private DeviceId mDeviceId;

    private Long mWarnSizeImageShare;

    private String mUuidValue;

    public OtherCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        IMoNode node = configurationRoot.getNode(END_USER_CONF_REQ_ID_PATH);

        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            this.mEndUserConfReqId = node.getValue();
        } else {
            this.mEndUserConfReqId = null;
        }

        node = configurationRoot.getNode(DEVICE_ID_PATH);

        // Only "0" and "1" are recognised, giving IMEI and HASHED_IMEI_OR_UUID; any other value,
        // including an empty one, leaves mDeviceId null. Ignoring case makes no difference for
        // these digit strings.
        if (MoNodeValueReader.canBeRead(node)) {
            String deviceIdAsString = node.getValue();

            if (deviceIdAsString.equalsIgnoreCase("0")) {
                this.mDeviceId = DeviceId.IMEI;
            } else if (deviceIdAsString.equalsIgnoreCase("1")) {
                this.mDeviceId = DeviceId.HASHED_IMEI_OR_UUID;
            } else {
                this.mDeviceId = null;
            }
        } else {
            this.mDeviceId = null;
        }

        // Unlike the string fields, this value is parsed by MoNodeValueReader into a boxed Long
        // and may be null.
        this.mWarnSizeImageShare = MoNodeValueReader.
                readOptionalLong(configurationRoot.getNode(WARN_SIZE_IMAGE_SHARE_PATH), null);

        node = configurationRoot.getNode(UUID_VALUE_PATH);

        // Empty UUID text is treated like a missing node and stored as null.
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            this.mUuidValue = node.getValue();
        } else {
            this.mUuidValue = null;
        }
    }

    @Override
    public String getEndUserConfReqId() {
        return this.mEndUserConfReqId;
    }

    @Override
    public DeviceId getDeviceId() {
        return this.mDeviceId;
    }

    @Override
    public Long getWarnSizeImageShare() {
        return this.mWarnSizeImageShare;
    }

    @Override
    public String getUuidValue() {
        return this.mUuidValue;
    }

}
