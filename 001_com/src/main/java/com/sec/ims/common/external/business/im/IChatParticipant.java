/*
 * Gives a read-only view of one chat participant: its address URI, its status and type, and the id
 * of the chat it belongs to.
 */
package com.sec.ims.common.external.business.im;

import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.common.IChatRelated;

import java.net.URI;

public interface IChatParticipant extends IImData, IChatRelated {
    IParticipantData.Status getStatus();
    
    IParticipantData.Type getType();
    
    @Override
    String getChatId();
    
    URI getUri();
}
