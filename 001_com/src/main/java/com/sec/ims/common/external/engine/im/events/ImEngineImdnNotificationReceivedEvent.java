/*
 * Immutable event for a received IMDN notification, carrying its id, date and status. The
 * constructor rejects each null argument with an IllegalArgumentException through Guava
 * Preconditions, so none of the getters can return null.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.ImEngineNotificationStatus;

import java.util.Date;

public class ImEngineImdnNotificationReceivedEvent extends ImEngineEvent
{
    private final String mImdnId;
    private final Date mDate;
    private final ImEngineNotificationStatus mStatus;

    public ImEngineImdnNotificationReceivedEvent(final String imdnId, final Date date,
            final ImEngineNotificationStatus status) throws IllegalArgumentException
    {
        Preconditions.checkArgument(imdnId != null, "imdnId can't be null");
        Preconditions.checkArgument(date != null, "date can't be null");
        Preconditions.checkArgument(status != null, "status can't be null");

        this.mImdnId = imdnId;
        this.mDate = date;
        this.mStatus = status;
    }

    public String getImdnId()
    {
        return mImdnId;
    }

    public Date getDate()
    {
        // Returns the same Date instance the constructor received, so a caller that mutates it
        // changes the event's date too.
        return mDate;
    }

    public ImEngineNotificationStatus getStatus()
    {
        return mStatus;
    }
}
