/*
 * Plain in-memory session record: a fixed id from construction plus fields set through the
 * setters, which hold null or 0 until set; no checks are made on the values.
 */
package com.sec.ims.common.internal.modules.vsh.store;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshDirection;
import com.sec.ims.common.external.business.vsh.VshState;

import java.net.URI;

public class VshDummySession implements IDbSession {
    /**
     * Protected so subclasses can read it; only the constructor sets it here.
     */
    protected long mId;
    protected VshState mState;
    protected String mStreamSource;
    protected URI mSource;
    protected VshDirection mDirection;
    protected String mParticipant;
    protected long mInsertedTimestamp;

    /**
     * The id is supplied through assisted injection and cannot change afterwards, since no setter
     * exists.
     */
    @Inject
    public VshDummySession(@Assisted long sessionId) {
        this.mId = sessionId;
    }

    @Override
    public VshState getState() {
        return mState;
    }

    @Override
    public void setState(VshState state) {
        // Any value, including null, is stored.
        mState = state;
    }

    @Override
    public String getStreamSource() {
        return mStreamSource;
    }

    @Override
    public void setStreamSource(String source) {
        mStreamSource = source;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public VshDirection getDirection() {
        return mDirection;
    }

    @Override
    public void setDirection(VshDirection direction) {
        mDirection = direction;
    }

    @Override
    public String getParticipant() {
        return mParticipant;
    }

    @Override
    public void setParticipant(String participant) {
        mParticipant = participant;
    }

    @Override
    public long getInsertedTimestamp() {
        return mInsertedTimestamp;
    }

    /**
     * Stored as given; this class implies no unit or clock.
     */
    @Override
    public void setInsertedTimestamp(long ts) {
        this.mInsertedTimestamp = ts;
    }
}
