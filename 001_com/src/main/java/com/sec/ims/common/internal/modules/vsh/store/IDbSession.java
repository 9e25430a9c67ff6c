/*
 * Mutable record of one stored session, with its methods marked for the resource thread: state,
 * stream source, direction, participant and insert timestamp can be changed, while the id is
 * read-only.
 */
package com.sec.ims.common.internal.modules.vsh.store;

import com.sec.ims.common.external.business.vsh.VshDirection;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbSession {
    VshState getState();

    void setState(VshState state);

    String getStreamSource();

    void setStreamSource(String source);

    long getId();

    VshDirection getDirection();

    void setDirection(VshDirection direction);

    String getParticipant();

    void setParticipant(String participant);

    long getInsertedTimestamp();

    void setInsertedTimestamp(long ts);
}
