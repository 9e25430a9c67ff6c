/*
 * Maps the "autma" setting under "application/1/presence/favlink" to the AutMa enum once, in the
 * constructor. The getter returns the result, which is null when the node cannot be read or holds
 * an unrecognised string.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IFavLinkCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class FavLinkCharacteristic implements IFavLinkCharacteristic {
    private static final String FAV_LINK_CHARACTERISTIC_PATH = "application/1/presence/favlink";

    private static final String AUT_MA = "autma";

    private static final String AUT_MA_PATH =
            FAV_LINK_CHARACTERISTIC_PATH + "/" + AUT_MA;

    private IFavLinkCharacteristic.AutMa mAutMa;

    public FavLinkCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        IMoNode currentNode = configurationRoot.getNode(AUT_MA_PATH);
        // Matches ignore case but must cover the whole string. For example, "AUTO" gives AUTO and
        // "Auto+Man" gives AUTO_AND_MANUAL, but "manual" and "auto+manual" give null.
        if (MoNodeValueReader.canBeRead(currentNode)) {
            final String autMaAsString = currentNode.getValue();
            if (autMaAsString.equalsIgnoreCase("auto")) {
                mAutMa = IFavLinkCharacteristic.AutMa.AUTO;
            } else if (autMaAsString.equalsIgnoreCase("man")) {
                mAutMa = IFavLinkCharacteristic.AutMa.MANUAL;
            } else if (autMaAsString.equalsIgnoreCase("auto+man")) {
                mAutMa = IFavLinkCharacteristic.AutMa.AUTO_AND_MANUAL;
            } else {
                mAutMa = null;
            }
        } else {
            mAutMa = null;
        }
    }

    @Override
    public AutMa getAutMa() {
        return mAutMa;
    }
}
