/*
 * Reads six per-service flags from the secondarydevicepar subtree under application/0/ext, once,
 * in the constructor, and the getters return them unchanged. Every flag is decoded by
 * MoNodeValueReader.readOptionalBoolean with the same arguments, so all six follow one rule. The
 * results are nullable Booleans, not primitives, so a flag may come back null and callers should
 * not unbox it blindly.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ISecondaryDeviceParCharacteristic;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

public class SecondaryDeviceParCharacteristic implements ISecondaryDeviceParCharacteristic {

    private static final String VOICE_CALL_PATH = "application/0/ext/secondarydevicepar/voicecall";
    private static final String CHAT_PATH = "application/0/ext/secondarydevicepar/chat";
    private static final String SEND_SMS_PATH = "application/0/ext/secondarydevicepar/sendsms";
    private static final String FILE_TRANSFER_PATH = "application/0/ext/secondarydevicepar/filetransfer";
    private static final String VIDEO_SHARE_PATH = "application/0/ext/secondarydevicepar/videoshare";
    private static final String IMAGE_SHARE_PATH = "application/0/ext/secondarydevicepar/imageshare";

    /**
     * These are boxed so that the null default passed to readOptionalBoolean can be stored. Null
     * therefore stays distinct from both decoded values.
     */
    private Boolean mVoiceCall;
    private Boolean mChat;
    private Boolean mSendSms;
    private Boolean mFileTransfer;
    private Boolean mVideoShare;
    private Boolean mImageShare;

    public SecondaryDeviceParCharacteristic(IMoNode moTree) {
        Preconditions.checkNotNull(moTree);

        IMoNode node = moTree.getNode(VOICE_CALL_PATH);
        // The strings "0" and "1" go to the reader together with a null fallback. All six calls
        // pass them in the same order, which keeps the flags decoded consistently with one
        // another, so any change here must be made in all six calls.
        mVoiceCall = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);

        node = moTree.getNode(CHAT_PATH);
        mChat = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);

        node = moTree.getNode(SEND_SMS_PATH);
        mSendSms = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);

        node = moTree.getNode(FILE_TRANSFER_PATH);
        mFileTransfer = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);

        node = moTree.getNode(VIDEO_SHARE_PATH);
        mVideoShare = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);

        node = moTree.getNode(IMAGE_SHARE_PATH);
        mImageShare = MoNodeValueReader.readOptionalBoolean(node, "0", "1", null);
    }

    @Override
    public Boolean isVoiceCall() {
        return mVoiceCall;
    }

    @Override
    public Boolean isChat() {
        return mChat;
    }

    @Override
    public Boolean isSendSms() {
        return mSendSms;
    }

    @Override
    public Boolean isFileTransfer() {
        return mFileTransfer;
    }

    @Override
    public Boolean isVideoShare() {
        return mVideoShare;
    }

    @Override
    public Boolean isImageShare() {
        return mImageShare;
    }

}
