/*
 * Describes one participant of a chat session: its stored IParticipantData plus URI, type, status,
 * chat id and owning session.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IImData;

import java.net.URI;

public interface IParticipant extends IImData {

    String getChatId();

    Long getId();

    IParticipantData getParticipantData();

    ISessionData getSession();

    /**
     * Returns a primitive long while getId returns a boxed Long, so only getId can report an
     * absent value.
     */
    long getSessionId();

    IParticipantData.Status getStatus();

    IParticipantData.Type getType();

    URI getUri();

    void setStatus(IParticipantData.Status status);

    void setUri(URI uri);

    void setType(IParticipantData.Type type);

    void setSession(ISessionData sessionData);
}
