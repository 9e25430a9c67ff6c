/*
 * Reads the presence settings under application/1/presence of a configuration tree and exposes
 * them through IPresenceCharacteristic. The constructor reads every field once. usepresence is
 * read directly into a primitive flag. The other flags, sizes, timers, limits and URIs go through
 * the optional readers of MoNodeValueReader and may be left null. The getters only return the
 * stored results.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;

public class PresenceCharacteristic implements IPresenceCharacteristic {

    private static final String USE_PRESENCE_PATH =
            "application/1/presence/usepresence";

    private static final String PRESENCE_PRFL_PATH =
            "application/1/presence/presenceprfl";

    private static final String AVAILABILITY_AUTH_PATH =
            "application/1/presence/availabilityauth";

    private static final String ICON_MAX_SIZE_PATH =
            "application/1/presence/iconmaxsize";

    private static final String NOTE_MAX_SIZE_PATH =
            "application/1/presence/notemaxsize";

    private static final String PUBLISH_TIMER_PATH =
            "application/1/presence/publishtimer";

    private static final String CLIENT_OBJ_DATALIMIT_PATH =
            "application/1/presence/client-obj-datalimit";

    private static final String CONTENT_SERVER_URI_PATH =
            "application/1/presence/content-serveruri";

    private static final String SOURCE_THROTTLE_PUBLISH_PATH =
            "application/1/presence/source-throttlepublish";

    private static final String MAX_NUMBER_OF_SUBSCRIPTIONS_IN_PRESENCE_LIST_PATH =
            "application/1/presence/max-number-ofsubscriptions-inpresence-list";

    private static final String SERVICE_URI_TEMPLATE_PATH =
            "application/1/presence/service-uritemplate";

    /**
     * This is the only primitive field, so it always has a value; every other field is boxed and
     * may be null.
     */
    private final boolean mUsePresence;

    private Boolean mPresencePrfl;

    private Boolean mAvailabilityAuth;

    private Integer mIconMaxSize;

    private Integer mNoteMaxSize;

    private Integer mPublishTimer;

    private Long mClientObjDataLimit;

    private URI mContentServerUri;

    private Integer mSourceThrottlePublish;

    private Integer mMaxNumberOfSubscriptionsInPresenceList;

    private String mServiceUriTemplate;

    public PresenceCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        // Checked with MoNodeValueReader.canBeRead, so a missing node or value gives false. Only
        // the exact string "1" gives true, while "0", "true" or "" all give false.
        IMoNode usePresenceNode = configurationRoot.getNode(USE_PRESENCE_PATH);
        this.mUsePresence = MoNodeValueReader.canBeRead(usePresenceNode)
                && "1".equals(usePresenceNode.getValue());

        // Both presence flags pass "1" and "0" to readOptionalBoolean, the same encoding as
        // usepresence.
        this.mPresencePrfl = MoNodeValueReader.readOptionalBoolean(configurationRoot.
                getNode(PRESENCE_PRFL_PATH), "1", "0", null);

        this.mAvailabilityAuth = MoNodeValueReader.readOptionalBoolean(configurationRoot.
                getNode(AVAILABILITY_AUTH_PATH), "1", "0", null);

        this.mIconMaxSize = MoNodeValueReader.readOptionalInteger(configurationRoot.
                getNode(ICON_MAX_SIZE_PATH), null);

        this.mNoteMaxSize = MoNodeValueReader.readOptionalInteger(configurationRoot.
                getNode(NOTE_MAX_SIZE_PATH), null);

        this.mPublishTimer = MoNodeValueReader.readOptionalInteger(configurationRoot.
                getNode(PUBLISH_TIMER_PATH), null);

        // The client object data limit is read as a Long, while the other numeric settings here
        // are Integer.
        this.mClientObjDataLimit = MoNodeValueReader.readOptionalLong(configurationRoot.
                getNode(CLIENT_OBJ_DATALIMIT_PATH), null);

        // Conversion to URI happens inside MoNodeValueReader.readOptionalUri; the field may be
        // null afterwards.
        this.mContentServerUri = MoNodeValueReader.readOptionalUri(configurationRoot.
                getNode(CONTENT_SERVER_URI_PATH), null);

        this.mSourceThrottlePublish = MoNodeValueReader.readOptionalInteger(configurationRoot.
                getNode(SOURCE_THROTTLE_PUBLISH_PATH), null);

        this.mMaxNumberOfSubscriptionsInPresenceList =
                MoNodeValueReader.readOptionalInteger(configurationRoot.
                        getNode(MAX_NUMBER_OF_SUBSCRIPTIONS_IN_PRESENCE_LIST_PATH), null);

        // The template is kept as raw text, not converted to a URI. The only check is that it is
        // non-empty, and empty text is stored as null.
        IMoNode node = configurationRoot.getNode(SERVICE_URI_TEMPLATE_PATH);

        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            this.mServiceUriTemplate = node.getValue();
        } else {
            this.mServiceUriTemplate = null;
        }

    }

    /**
     * Returns a primitive, unlike the other getters, so callers have no null case to handle.
     */
    @Override
    public boolean isUsePresence() {
        return mUsePresence;
    }

    @Override
    public Boolean isPresencePrfl() {
        return this.mPresencePrfl;
    }

    @Override
    public Boolean isAvailabilityAuth() {
        return this.mAvailabilityAuth;
    }

    @Override
    public Integer getIconMaxSize() {
        return this.mIconMaxSize;
    }

    @Override
    public Integer getNoteMaxSize() {
        return this.mNoteMaxSize;
    }

    @Override
    public Integer getPublishTimer() {
        return this.mPublishTimer;
    }

    @Override
    public Long getClientObjDataLimit() {
        return this.mClientObjDataLimit;
    }

    @Override
    public URI getContentServerUri() {
        return this.mContentServerUri;
    }

    @Override
    public Integer getSourceThrottlePublish() {
        return this.mSourceThrottlePublish;
    }

    @Override
    public Integer getMaxNumberOfSubscriptionsInPresenceList() {
        return this.mMaxNumberOfSubscriptionsInPresenceList;
    }

    @Override
    public String getServiceUriTemplate() {
        return this.mServiceUriTemplate;
    }
}
