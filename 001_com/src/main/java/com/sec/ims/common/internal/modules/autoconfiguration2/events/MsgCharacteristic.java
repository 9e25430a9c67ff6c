/*
 * Reads the optional title, message text and accept and reject button flags found under msg in a
 * configuration tree. Everything is parsed once, in the constructor. Each field is null when its
 * node is missing or unreadable; the text fields are also null when their node is empty.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class MsgCharacteristic implements IMsgCharacteristic {

    private static final String TITLE_PATH = "msg/title";

    private static final String MESSAGE_PATH = "msg/message";

    private static final String ACCEPT_BTN_PATH = "msg/accept_btn";

    private static final String REJECT_BTN_PATH = "msg/reject_btn";

    private String mTitle;

    private String mMessage;

    private Boolean mAcceptBtn;

    private Boolean mRejectBtn;

    public MsgCharacteristic(IMoNode configurationRoot) {
        Preconditions.checkNotNull(configurationRoot);

        IMoNode node = configurationRoot.getNode(TITLE_PATH);

        // An empty title is stored as null, so getTitle never returns an empty string.
        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            this.mTitle = node.getValue();
        } else {
            this.mTitle = null;
        }

        node = configurationRoot.getNode(MESSAGE_PATH);

        if (MoNodeValueReader.canBeRead(node) && !node.getValue().isEmpty()) {
            this.mMessage = node.getValue();
        } else {
            this.mMessage = null;
        }

        // Boolean parsing is left to MoNodeValueReader, with "1" and "0" passed as the encodings.
        // The boxed Boolean lets the flag stay null when no value is read.
        this.mAcceptBtn = MoNodeValueReader.readOptionalBoolean(configurationRoot.
                getNode(ACCEPT_BTN_PATH), "1", "0", null);

        this.mRejectBtn = MoNodeValueReader.readOptionalBoolean(configurationRoot.
                getNode(REJECT_BTN_PATH), "1", "0", null);
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public String getMessage() {
        return this.mMessage;
    }

    @Override
    public Boolean isAcceptBtn() {
        return this.mAcceptBtn;
    }

    @Override
    public Boolean isRejectBtn() {
        return this.mRejectBtn;
    }
}
