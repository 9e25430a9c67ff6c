/*
 * Reads the application authentication settings under "application/0/appauth" once, in the
 * constructor. Each field is optional and ends up null when its node is absent or unusable. The
 * getters return the stored values unchanged. Every node is first checked with
 * MoNodeValueReader.canBeRead, or read through one of its optional readers, so a partial tree
 * never causes a failure.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IAppAuthCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;

/**
 * Application Authentication Characteristic.
 */
public class AppAuthCharacteristic implements IAppAuthCharacteristic {
    private static final String APP_AUTH_CHARACTERISTIC_PATH = "application/0/appauth";

    private static final String AUTHTYPE = "authtype";

    private static final String AUTH_TYPE_PATH =
            APP_AUTH_CHARACTERISTIC_PATH + "/" + AUTHTYPE;

    private static final String REALM = "realm";

    private static final String REALM_PATH =
            APP_AUTH_CHARACTERISTIC_PATH + "/" + REALM;

    private static final String USER_NAME = "username";

    private static final String USER_NAME_PATH =
            APP_AUTH_CHARACTERISTIC_PATH + "/" + USER_NAME;

    private static final String USER_PWD = "userpwd";

    private static final String USER_PWD_PATH =
            APP_AUTH_CHARACTERISTIC_PATH + "/" + USER_PWD;

    /**
     * The mutable fields are assigned only by the constructor.
     */
    private IAppAuthCharacteristic.AuthType mAuthType;

    private URI mRealm;

    private String mUserName;

    private String mUserPwd;

    public AppAuthCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        IMoNode currentNode = configurationRoot.getNode(AUTH_TYPE_PATH);
        // The auth type match ignores case. For example, "AKA" gives AKA, "Digest" gives DIGEST
        // and "earlyIMS" gives EARLY_IMS. Any other string, such as "basic", leaves the type null,
        // and so does a node that cannot be read.
        if (MoNodeValueReader.canBeRead(currentNode)) {
            final String authTypeAsString = currentNode.getValue();
            if (authTypeAsString.equalsIgnoreCase("digest")) {
                mAuthType = IAppAuthCharacteristic.AuthType.DIGEST;
            } else if (authTypeAsString.equalsIgnoreCase("aka")) {
                mAuthType = IAppAuthCharacteristic.AuthType.AKA;
            } else if (authTypeAsString.equalsIgnoreCase("earlyims")) {
                mAuthType = IAppAuthCharacteristic.AuthType.EARLY_IMS;
            } else {
                mAuthType = null;
            }
        } else {
            mAuthType = null;
        }

        // Delegates to MoNodeValueReader with null as the fallback, so a realm that is absent or
        // unusable is stored as null.
        mRealm = MoNodeValueReader.readOptionalUri(configurationRoot.getNode(REALM_PATH), null);

        currentNode = configurationRoot.getNode(USER_NAME_PATH);
        // An empty string counts the same as a missing node. For example, username "" is stored as
        // null, never as "".
        if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
            mUserName = currentNode.getValue();
        } else {
            mUserName = null;
        }

        currentNode = configurationRoot.getNode(USER_PWD_PATH);
        // The password follows the same rule: it is kept only when it is readable and not empty,
        // and is null otherwise.
        if (MoNodeValueReader.canBeRead(currentNode) && !currentNode.getValue().isEmpty()) {
            mUserPwd = currentNode.getValue();
        } else {
            mUserPwd = null;
        }
    }

    @Override
    public AuthType getAuthType() {
        return mAuthType;
    }

    @Override
    public URI getRealm() {
        return mRealm;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getUserPwd() {
        return mUserPwd;
    }
}
