/*
 * Keeps the vers node taken from the tree and reads its version and validity children on every
 * getter call, not in the constructor.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class VersCharacteristic implements IVersCharacteristic {

    private final IMoNode mVersCharacteristicNode;

    public VersCharacteristic(IMoNode moTree) {
        mVersCharacteristicNode = moTree.getNode("vers");
    }

    @Override
    public String getVersion() {
        return mVersCharacteristicNode.getChild("version").getValue();
    }

    @Override
    public long getValidity() {
        // Long.parseLong throws NumberFormatException if the validity text is not a decimal long.
        // For example, "3600" gives 3600L.
        return Long.parseLong(mVersCharacteristicNode.getChild("validity").getValue());
    }
}
