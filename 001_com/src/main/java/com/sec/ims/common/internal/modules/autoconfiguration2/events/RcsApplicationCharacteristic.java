/*
 * Reads the application id, name and reference under application/1 of the managed-object tree in
 * the constructor and returns them from plain getters. Each value is read on its own with the same
 * rule: a readable, non-empty node gives its string, and anything else leaves the field null.
 * Callers must therefore check every getter for null.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IRcsApplicationCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class RcsApplicationCharacteristic implements IRcsApplicationCharacteristic {

    private static final String APP_ID_PATH = "application/1/appid";
    private static final String NAME_PATH = "application/1/name";
    private static final String APP_REF_PATH = "application/1/appref";

    private String mAppId;
    private String mName;
    private String mAppRef;

    public RcsApplicationCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node = moTree.getNode(APP_ID_PATH);
        // canBeRead is tested first, so getValue is called only on a node that passed that check.
        // An empty string is treated the same as a missing node.
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            mAppId = node.getValue();
        } else {
            mAppId = null;
        }
        node = moTree.getNode(NAME_PATH);
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            mName = node.getValue();
        } else {
            mName = null;
        }
        node = moTree.getNode(APP_REF_PATH);
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            mAppRef = node.getValue();
        } else {
            mAppRef = null;
        }
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getAppRef() {
        return mAppRef;
    }
}
