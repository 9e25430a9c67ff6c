/*
 * Records which user identity an RCS client uses. The no-argument constructor selects the default
 * and leaves userId null, while the others store a custom XanImsUri, which the string form builds
 * from a PUI and display name.
 */
package com.samsung.rcs.enablers;

public class CommonRcsClientInfo {
    private XanImsUri userId;
    private boolean useDefaultUserId;

    /**
     * Creates instance with default UserId
     */
    public CommonRcsClientInfo() {
        useDefaultUserId = true;
    }

    /**
     * Creates instance with custom UserId.
     *
     * @param userId custom user id
     */
    public CommonRcsClientInfo(XanImsUri userId) {
        this.useDefaultUserId = false;
        this.userId = userId;
    }

    public CommonRcsClientInfo(String pui, String displayName) {
        this(new XanImsUri(pui, displayName));
    }

    public XanImsUri getUserId() {
        return userId;
    }

}
