/*
 * Collects the connection reference strings from the children of "application/0/conrefs". Each
 * child's "conref" value is kept only when it can be read and is not empty. The list is built
 * once, in the constructor, and the getter returns it.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IConRefsCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConRefsCharacteristic implements IConRefsCharacteristic {
    private static final String CON_REFS_CHARACTERISTIC_PATH = "application/0/conrefs";

    private List<String> mConRefs;

    public ConRefsCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        boolean wasAdded = false;
        IMoNode currentNode = configurationRoot.getNode(CON_REFS_CHARACTERISTIC_PATH);
        // The list stays null both when the node cannot be read as a list and when no child yields
        // a usable value, so callers never receive an empty list.
        if (MoNodeValueReader.listCanBeRead(currentNode)) {
            mConRefs = new ArrayList<>();

            Iterator<IMoNode> conRefs =  currentNode.iterator();
            while (conRefs.hasNext()) {
                IMoNode conRefNode = conRefs.next().getNode("conref");

                // Values are appended in iteration order, and duplicates are kept. For example,
                // children holding "a", "" and "a" give ["a", "a"].
                if (MoNodeValueReader.canBeRead(conRefNode) && !conRefNode.getValue().isEmpty()) {
                    mConRefs.add(conRefNode.getValue());
                    wasAdded = true;
                }
            }

            if (!wasAdded) {
                mConRefs = null;
            }
        } else {
            mConRefs = null;
        }
    }

    @Override
    public List<String> getConRefs() {
        return mConRefs;
    }
}
