/*
 * Reads the public user identity list from the managed-object tree once, in the constructor, and
 * turns it into the URI list that getPuiList returns. Each child of the list node adds its
 * public_user_identity value only if that value is readable, non-empty and valid URI syntax. When
 * no child qualifies, the field ends as null rather than as an empty list.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PuiListCharacteristic implements IPuiListCharacteristic {

    private static final String PUBLIC_USER_IDENTITY_LIST_PATH = "application/0/public_user_identity_list";

    private List<URI> mPuiList;

    public PuiListCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node = moTree.getNode(PUBLIC_USER_IDENTITY_LIST_PATH);
        boolean success = false;
        if (MoNodeValueReader.listCanBeRead(node)) {
            mPuiList = new ArrayList<>();
            Iterator<IMoNode> children = node.iterator();
            while (children.hasNext()) {
                IMoNode puiListElement = children.next().getNode("public_user_identity");
                if (MoNodeValueReader.canBeRead(puiListElement) && !puiListElement.getValue().isEmpty()) {
                    try {
                        mPuiList.add(new URI(puiListElement.getValue()));
                        success = true;
                    } catch (URISyntaxException e) {
                        // A malformed value drops only that element and the loop goes on. For
                        // example, children "sip:a@b", "" and one unparsable value leave a
                        // one-element list.
                        e.printStackTrace();
                    }
                }
            }
            // success is set only after a URI has been added, so a list node whose children all
            // fail gives null instead of an empty list.
            if (!success) {
                mPuiList = null;
            }
        } else {
            mPuiList = null;
        }
    }

    @Override
    public List<URI> getPuiList() {
        return mPuiList;
    }
}
