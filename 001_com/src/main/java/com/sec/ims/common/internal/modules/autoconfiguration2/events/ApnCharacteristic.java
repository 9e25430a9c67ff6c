/*
 * Reads the APN settings from node "application/1/apn" of a configuration tree, once, in the
 * constructor. It keeps the RCS-e-only APN string and maps the enable switch to an enum value. The
 * getters then return these fixed values.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IApnCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class ApnCharacteristic implements IApnCharacteristic {

    private static final String APN_CHARACTERISTIC_PATH = "application/1/apn";

    private static final String RCS_E_ONLY_APN = "rcseonlyapn";

    private static final String ENABLE_RCS_E_SWITCH = "enablercseswitch";

    private final String mRcseOnlyApn;

    private final IApnCharacteristic.EnableRcseSwitch mEnableRcseSwitch;

    public ApnCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        // Neither this node nor its two children are checked before use, so the constructor relies
        // on all three being present and holding values.
        final IMoNode apnCharacteristicNode = configurationRoot.getNode(APN_CHARACTERISTIC_PATH);

        mRcseOnlyApn = apnCharacteristicNode.getChild(RCS_E_ONLY_APN).getValue();

        // Only the exact string "1" gives ALWAYS; every other value, such as "0", "2" or "true",
        // gives ROAMING_ONLY.
        mEnableRcseSwitch = apnCharacteristicNode.getChild(ENABLE_RCS_E_SWITCH).getValue().equals("1")
                ? IApnCharacteristic.EnableRcseSwitch.ALWAYS : IApnCharacteristic.EnableRcseSwitch.ROAMING_ONLY;
    }

    @Override
    public String getRcseOnlyApn() {
        return mRcseOnlyApn;
    }

    @Override
    public IApnCharacteristic.EnableRcseSwitch getEnableRcseSwitch() {
        return mEnableRcseSwitch;
    }


}
