/*
 * Reads the XDMS settings under application/1/xdms in the constructor: revoke timer, XCAP root
 * URI, authentication user name, authentication secret and authentication type. The number and the
 * URI are decoded by MoNodeValueReader with null fallbacks. The two strings follow the
 * readable-and-non-empty rule, and the type string is mapped to an enum. Every field can therefore
 * be null, and the getters return them unchanged.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IXdmsCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;

public class XdmsCharacteristic implements IXdmsCharacteristic {

    private static final String REVOKE_TIMER_PATH = "application/1/xdms/revoketimer";
    private static final String XCAP_ROOT_URI_PATH = "application/1/xdms/xcaprooturi";
    private static final String XCAP_AUTHENTICATION_USERNAME_PATH = "application/1/xdms/xcapauthenticationusername";
    private static final String XCAP_AUTHENTICATION_SECRET_PATH = "application/1/xdms/xcapauthenticationsecret";
    private static final String XCAP_AUTHENTICATION_TYPE_PATH = "application/1/xdms/xcapauthenticationtype";

    /**
     * This is a boxed Integer so that the null fallback from readOptionalInteger can be stored as
     * a distinct absent state.
     */
    private Integer mRevokeTimer;
    private URI mXcapRootUri;
    private String mXcapAuthenticationUserName;
    private String mXcapAuthenticationSecret;
    private XcapAuthenticationType mXcapAuthenticationType;

    public XdmsCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node;              
        node = moTree.getNode(REVOKE_TIMER_PATH);
        // The second argument is the fallback value. Passing null here means a caller of
        // getRevokeTimer cannot mistake a missing timer for zero.
        mRevokeTimer = MoNodeValueReader.readOptionalInteger(node, null);
        node = moTree.getNode(XCAP_ROOT_URI_PATH);
        mXcapRootUri = MoNodeValueReader.readOptionalUri(node, null);
        node = moTree.getNode(XCAP_AUTHENTICATION_USERNAME_PATH);
        // An empty string counts as absent and is stored as null, and the secret below follows the
        // same rule.
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            mXcapAuthenticationUserName = node.getValue();
        } else {
            mXcapAuthenticationUserName = null;
        }
        node = moTree.getNode(XCAP_AUTHENTICATION_SECRET_PATH);
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            mXcapAuthenticationSecret = node.getValue();
        } else {
            mXcapAuthenticationSecret = null;
        }
        node = moTree.getNode(XCAP_AUTHENTICATION_TYPE_PATH);
        if (MoNodeValueReader.canBeRead(node)) {
            String xcapAuthenticationType = node.getValue();
            // The value is compared whole and without regard to case. "Early IMS" maps to
            // EARLY_IMS and "DIGEST" maps to HTTP_DIGEST, while any other value, such as "basic",
            // leaves the type null.
            if (xcapAuthenticationType.equalsIgnoreCase("early ims")) {
                mXcapAuthenticationType = XcapAuthenticationType.EARLY_IMS;
            } else if (xcapAuthenticationType.equalsIgnoreCase("digest")) {
                mXcapAuthenticationType = XcapAuthenticationType.HTTP_DIGEST;
            } else {
                mXcapAuthenticationType = null;
            }
        } else {
            mXcapAuthenticationType = null;
        }
    }

    @Override
    public Integer getRevokeTimer() {
        return mRevokeTimer;
    }

    @Override
    public URI getXcapRootUri() {
        return mXcapRootUri;
    }

    @Override
    public String getXcapAuthenticationUserName() {
        return mXcapAuthenticationUserName;
    }

    @Override
    public String getXcapAuthenticationSecret() {
        return mXcapAuthenticationSecret;
    }

    @Override
    public XcapAuthenticationType getXcapAuthenticationType() {
        return mXcapAuthenticationType;
    }
}
