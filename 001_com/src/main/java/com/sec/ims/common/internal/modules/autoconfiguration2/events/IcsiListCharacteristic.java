/*
 * Builds a list of ICSI entries from the children of "application/0/icsi_list", once, in the
 * constructor. For each child it parses the "icsi" value into a URI and reads an optional resource
 * allocation flag, then pairs them in an IcsiPairImpl. Only children with a valid ICSI URI produce
 * an entry. If no entry is produced, the list is null rather than empty.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IIcsiListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IcsiListCharacteristic implements IIcsiListCharacteristic {
    private static final String ICSI_LIST_CHARACTERISTIC_PATH = "application/0/icsi_list";

    private List<IcsiPair> mIcsiList;

    /**
     * A plain holder for one ICSI and its flag. It does no validation, and the flag may be null.
     */
    public static class IcsiPairImpl implements IcsiPair {
        private URI mIcsi;
        private Boolean mIcsiResourceAllocationMode;

        public IcsiPairImpl(URI icsi, Boolean icsiResourceAllocationMode) {
            mIcsi = icsi;
            mIcsiResourceAllocationMode = icsiResourceAllocationMode;
        }

        @Override
        public URI getIcsi() {
            return mIcsi;
        }

        @Override
        public Boolean isIcsiResourceAllocationMode() {
            return mIcsiResourceAllocationMode;
        }
    }

    public IcsiListCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);
        boolean wasAdded = false;

        IMoNode currentNode = configurationRoot.getNode(ICSI_LIST_CHARACTERISTIC_PATH);
        // A node that cannot be read as a list leaves the result null, the same as a list with no
        // valid entries.
        if (MoNodeValueReader.listCanBeRead(currentNode)) {
            mIcsiList = new ArrayList<>();

            Iterator<IMoNode> icsis =  currentNode.iterator();
            while (icsis.hasNext()) {
                IMoNode parent =  icsis.next();
                IMoNode icsiNode = parent.getNode("icsi");
                IMoNode icsiResourceAllocationModeNode = parent.getNode("icsi_resource_allocation_mode");

                URI icsi = null;
                if (MoNodeValueReader.canBeRead(icsiNode) && !icsiNode.getValue().isEmpty()) {
                    // A malformed value such as "a b" throws URISyntaxException. The stack trace
                    // is printed, icsi stays null, and the child is skipped without stopping the
                    // loop.
                    try {
                        icsi = new URI(icsiNode.getValue());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // The strings "1" and "0" are passed as the accepted encodings, with null as the
                // fallback, so a pair can carry a null flag.
                final Boolean icsiResourceAllocationMode = MoNodeValueReader.readOptionalBoolean(icsiResourceAllocationModeNode, "1", "0", null);

                // An entry depends only on the ICSI. A child with a valid flag but no usable ICSI
                // is dropped, while an ICSI with no flag is kept with a null flag.
                if (icsi != null) {
                    mIcsiList.add(new IcsiPairImpl(icsi, icsiResourceAllocationMode));
                    wasAdded = true;
                }
            }

            if (!wasAdded) {
                mIcsiList = null;
            }
        } else {
            mIcsiList = null;
        }
    }

    @Override
    public List<IcsiPair> getIcsiList() {
        return mIcsiList;
    }
}
