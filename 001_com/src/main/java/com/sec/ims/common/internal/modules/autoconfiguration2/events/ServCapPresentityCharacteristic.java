/*
 * Reads the single watcherfetchauth flag under application/1/presence/servcappresentity in the
 * constructor and returns it from isWatcherFetchAuth.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapPresentityCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class ServCapPresentityCharacteristic implements IServCapPresentityCharacteristic {

    private static final String WATCHER_FETCH_AUTH_PATH = "application/1/presence/servcappresentity/watcherfetchauth";

    private Boolean mWatcherFetchAuth;

    public ServCapPresentityCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node = moTree.getNode(WATCHER_FETCH_AUTH_PATH);
        // This call uses the same "0", "1" order and null fallback as the secondary-device flags.
        // The getter may therefore return null, and callers must not unbox it directly.
        mWatcherFetchAuth = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);
    }

    @Override
    public Boolean isWatcherFetchAuth() {
        return mWatcherFetchAuth;
    }
}
