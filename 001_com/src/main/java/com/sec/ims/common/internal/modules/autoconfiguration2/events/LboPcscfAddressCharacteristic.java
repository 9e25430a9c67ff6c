/*
 * Collects the LBO P-CSCF address entries listed under application/0/lbo_p-cscf_address into a
 * list of address and address-type pairs. The constructor walks each child entry and keeps only
 * those that have both a non-empty address and a recognised type. Kept entries are stored as
 * LboPcscfAddressPairImpl instances. The getter returns that list, or null when no entry survives.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LboPcscfAddressCharacteristic implements ILboPcscfAddressCharacteristic {

    /**
     * Path to a parent node with LBO P-CSCF Address characteristic.
     */
    private static final String LBO_P_CSCF_ADDRESS_CHARACTERISTIC_PATH =
            "application/0/lbo_p-cscf_address";

    /**
     * These are child names looked up inside each list entry, not full paths from the root.
     */
    private static final String ADDRESS_NAME = "address";
    private static final String ADDRESS_TYPE_NAME = "addresstype";

    private List<LboPcscfAddressPair> mLboPcscfAddressPairList;

    public LboPcscfAddressCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        // Records whether at least one pair was kept, so the list can be set back to null
        // afterwards.
        boolean wasAdded = false;

        IMoNode node = configurationRoot.getNode(LBO_P_CSCF_ADDRESS_CHARACTERISTIC_PATH);

        if (MoNodeValueReader.listCanBeRead(node)) {
            this.mLboPcscfAddressPairList = new ArrayList<>();

            Iterator<IMoNode> lbos = node.iterator();

            while (lbos.hasNext()) {
                IMoNode parent = lbos.next();

                IMoNode addressNode = parent.getNode(ADDRESS_NAME);
                IMoNode addressTypeNode = parent.getNode(ADDRESS_TYPE_NAME);

                String addressAsString = null;
                LboPcscfAddressType addressType = null;

                if (MoNodeValueReader.canBeRead(addressNode) && !addressNode.getValue().isEmpty()) {
                    addressAsString = addressNode.getValue();
                }

                // Types match without regard to case, so "IPv4", "IPV4" and "ipv4" all yield IPv4;
                // any other text leaves addressType null and the entry is skipped.
                if (MoNodeValueReader.canBeRead(addressTypeNode)) {
                    String addressTypeAsString = addressTypeNode.getValue();

                    if (addressTypeAsString.equalsIgnoreCase("fqdn")) {
                        addressType = LboPcscfAddressType.FQDN;
                    } else if (addressTypeAsString.equalsIgnoreCase("ipv4")) {
                        addressType = LboPcscfAddressType.IPv4;
                    } else if (addressTypeAsString.equalsIgnoreCase("ipv6")) {
                        addressType = LboPcscfAddressType.IPv6;
                    }
                }

                // An entry missing either half is dropped without error; for example, with one
                // entry typed "fqdn" and another typed "dns", only the first is kept.
                if (addressAsString != null && addressType != null) {
                    this.mLboPcscfAddressPairList.add(new LboPcscfAddressPairImpl(addressAsString,
                            addressType));

                    wasAdded = true;
                }
            }

            // A readable list whose entries all fail the checks yields null, not an empty list, so
            // callers see the same result as for an absent node.
            if (!wasAdded) {
                this.mLboPcscfAddressPairList = null;
            }
        } else {
            this.mLboPcscfAddressPairList = null;
        }
    }

    @Override
    public List<LboPcscfAddressPair> getLboPcscfAddressPairList() {
        // Returns the field itself, not a copy, so changes a caller makes to the list are seen by
        // later callers.
        return this.mLboPcscfAddressPairList;
    }

    /**
     * Plain holder for one pair that has already been checked; its constructor does not check its
     * arguments again.
     */
    public static class LboPcscfAddressPairImpl implements LboPcscfAddressPair {

        private String mAddress;
        private LboPcscfAddressType mAddressType;

        public LboPcscfAddressPairImpl(String address, LboPcscfAddressType addressType) {
            this.mAddress = address;
            this.mAddressType = addressType;
        }

        @Override
        public String getAddress() {
            return this.mAddress;
        }

        @Override
        public LboPcscfAddressType getAddressType() {
            return this.mAddressType;
        }
    }

}
