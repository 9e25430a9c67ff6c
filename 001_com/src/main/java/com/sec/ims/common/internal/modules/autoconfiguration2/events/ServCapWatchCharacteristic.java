/*
 * Reads two flags under application/1/presence/servcapwatch, fetchauth and contactcappresaut, in
 * the constructor and keeps them as nullable Booleans for the getters. Nothing is read again
 * later.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapWatchCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class ServCapWatchCharacteristic implements IServCapWatchCharacteristic {

    private static final String FETCH_AUTH_PATH = "application/1/presence/servcapwatch/fetchauth";
    private static final String CONTACT_CAP_PRES_AUT = "application/1/presence/servcapwatch/contactcappresaut";

    private Boolean mFetchAuth;
    private Boolean mContactCapPresAut;

    public ServCapWatchCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node = moTree.getNode(FETCH_AUTH_PATH);
        // The strings are passed as "1", "0", the reverse of the order used by the other
        // characteristic classes in this package. These two flags therefore do not share those
        // classes' call pattern, and both calls here must be kept in step.
        mFetchAuth = MoNodeValueReader.readOptionalBoolean(node, "1", "0", null);
        
        node = moTree.getNode(CONTACT_CAP_PRES_AUT);
        mContactCapPresAut = MoNodeValueReader.readOptionalBoolean(node, "1", "0", null);
    }

    @Override
    public Boolean getFetchAuth() {
        return mFetchAuth;
    }

    @Override
    public Boolean isContactCapPresAut() {
        return mContactCapPresAut;
    }
}
