/*
 * Builds a list of phone-context records from application/0/phonecontext_list; each record pairs a
 * phone-context string with its public user identities as URIs. The constructor walks the outer
 * list of records and, inside each record, the public_user_identity list. A record is kept only if
 * it has a non-empty phone context and at least one identity that parses as a URI. When nothing is
 * kept, the stored list is null, and getPhoneContextListPairs returns that null.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneContextListCharacteristic implements IPhoneContextListCharacteristic {

    /**
     * Path to a parent node with Phone Context List characteristic.
     */
    private static final String PHONE_CONTEXT_LIST_PATH = "application/0/phonecontext_list";

    private List<PhoneContextListPair> mPhoneContextListPairs;

    public PhoneContextListCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        boolean wasAdded = false;

        IMoNode node = configurationRoot.getNode(PHONE_CONTEXT_LIST_PATH);

        if (MoNodeValueReader.listCanBeRead(node)) {
            this.mPhoneContextListPairs = new ArrayList<>();

            Iterator<IMoNode> records = node.iterator();

            while (records.hasNext()) {
                IMoNode parent = records.next();

                IMoNode phoneContextNode = parent.getNode("phonecontext");
                IMoNode puiListNode = parent.getNode("public_user_identity");

                String phoneContextAsString = null;
                List<URI> puisList = null;

                if (MoNodeValueReader.canBeRead(phoneContextNode) &&
                        !phoneContextNode.getValue().isEmpty()) {
                    phoneContextAsString = phoneContextNode.getValue();
                }

                // Set only after a successful parse, so a list whose identities are all empty or
                // invalid counts as having none.
                boolean puiWasAdded = false;

                if (MoNodeValueReader.listCanBeRead(puiListNode)) {
                    puisList = new ArrayList<>();

                    Iterator<IMoNode> puisIterator = puiListNode.iterator();

                    while (puisIterator.hasNext()) {
                        IMoNode puiNode = puisIterator.next();

                        if (MoNodeValueReader.canBeRead(puiNode) &&!puiNode.getValue().isEmpty()) {
                            // java.net.URI rejects malformed text, such as a value containing a
                            // space. The exception is printed, that identity is skipped, and the
                            // rest of the list is still read.
                            try {
                                puisList.add(new URI(puiNode.getValue()));
                                puiWasAdded = true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // With no parsed identity the list becomes null, which then excludes the whole
                    // record below. For example, identities "sip:a@b" and "bad uri" give a
                    // one-element list, while "bad uri" alone drops the record.
                    if (!puiWasAdded) {
                        puisList = null;
                    }
                }

                if (phoneContextAsString != null && puisList != null) {
                    this.mPhoneContextListPairs.add(
                            new PhoneContextListPairImpl(phoneContextAsString, puisList));

                    wasAdded = true;
                }
            }

            // As with the identity lists, an outer list that is readable but entirely invalid
            // becomes null rather than empty.
            if (!wasAdded) {
                this.mPhoneContextListPairs = null;
            }
        } else {
            this.mPhoneContextListPairs = null;
        }
    }

    @Override
    public List<PhoneContextListPair> getPhoneContextListPairs() {
        return this.mPhoneContextListPairs;
    }

    public static class PhoneContextListPairImpl implements PhoneContextListPair {

        private String mPhoneContext;
        private List<URI> mPublicUserIdentity;

        /**
         * The constructor is protected, so pairs can be created only in this package or in
         * subclasses. The given list is stored as is, not copied.
         */
        protected PhoneContextListPairImpl(String phoneContext, List<URI> publicUserIdentity) {
            this.mPhoneContext = phoneContext;
            this.mPublicUserIdentity = publicUserIdentity;
        }

        @Override
        public String getPhoneContext() {
            return this.mPhoneContext;
        }

        @Override
        public List<URI> getPublicUserIdentity() {
            return this.mPublicUserIdentity;
        }

    }

}
