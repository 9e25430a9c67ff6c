/*
 * Wraps an IParticipantData record as an IParticipant and delegates every accessor and mutator to
 * it. A participant is built either around an existing record or around a fresh ParticipantData.
 * The fresh record can be filled with a URI, type and status through this class's own setters. The
 * chat id is not stored on the participant but read through the record's session.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.android.ormlite.im.ParticipantData;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;

public class Participant implements IParticipant {

    /**
     * Not final, but it is assigned only in the constructors, so each wrapper keeps one record for
     * its whole life.
     */
    private IParticipantData mParticipantData;

    @AssistedInject
    public Participant(@Assisted IParticipantData data) {
        mParticipantData = Preconditions.checkNotNull(data);
    }

    @AssistedInject
    public Participant() {
        // Creates the record directly instead of taking it from injection, so it starts with
        // whatever defaults ParticipantData has.
        mParticipantData = new ParticipantData();
    }

    @AssistedInject
    public Participant(@Assisted URI uri, @Assisted IParticipantData.Type type,
            @Assisted IParticipantData.Status status) {
        mParticipantData = new ParticipantData();
        // Goes through the public setters, so the values reach the new record exactly as later
        // setUri, setType and setStatus calls would put them.
        setUri(uri);
        setType(type);
        setStatus(status);
    }

    @Override
    public Long getId() {
        return mParticipantData.getId();
    }

    @Override
    public ISessionData getSession() {
        return mParticipantData.getSession();
    }

    @Override
    public void setSession(ISessionData session) {
        mParticipantData.setSession(session);
    }
    @Override
    public long getSessionId() {
        return mParticipantData.getSessionId();
    }

    @Override
    public IParticipantData.Status getStatus() {
        return mParticipantData.getStatus();
    }

    @Override
    public void setStatus(IParticipantData.Status status) {
        mParticipantData.setStatus(status);
    }

    @Override
    public IParticipantData.Type getType() {
        return mParticipantData.getType();
    }

    @Override
    public void setType(IParticipantData.Type type) {
        mParticipantData.setType(type);
    }

    @Override
    public URI getUri() {
        return mParticipantData.getUri();
    }

    @Override
    public void setUri(URI uri) {
        mParticipantData.setUri(uri);
    }

    @Override
    public String getChatId() {
        // Reads the chat id through the session reference, so a session must have been set on the
        // record first. A null session throws NullPointerException here.
        return mParticipantData.getSession().getChatId();
    }

    @Override
    public IParticipantData getParticipantData() {
        // Returns the live record, not a copy, so changes made through it are seen by this
        // participant.
        return mParticipantData;
    }

}
