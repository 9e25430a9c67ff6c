/*
 * ChatParticipant is a value object for one participant in a chat. The constructor requires all
 * five values to be non-null, and the getters return them unchanged. The fields are not final, but
 * nothing in this class assigns them after construction.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChatParticipant;

import java.net.URI;

/**
 * The class represents chat participant
 */
public class ChatParticipant implements IChatParticipant {
    private Long mId;
    private URI mUri;
    private String mChatId;
    private IParticipantData.Type mType;
    private IParticipantData.Status mStatus;

    public ChatParticipant(Long id, URI uri, String chatId, IParticipantData.Type type,
            IParticipantData.Status status) {
        // None of these checks has a message, so the NullPointerException does not say which
        // argument was null.
        this.mId = checkNotNull(id);
        this.mUri = checkNotNull(uri);
        this.mChatId = checkNotNull(chatId);
        this.mType = checkNotNull(type);
        this.mStatus = checkNotNull(status);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public URI getUri() {
        return mUri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getChatId() {
        return mChatId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IParticipantData.Type getType() {
        return mType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IParticipantData.Status getStatus() {
        return mStatus;
    }

    @Override
    public Long getId() {
        return mId;
    }
}
