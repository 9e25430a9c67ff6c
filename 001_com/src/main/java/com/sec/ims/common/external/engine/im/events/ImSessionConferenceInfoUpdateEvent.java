/*
 * Session event for a conference information update: the update type, the participant set, the
 * maximum user count and an optional subject. Of the two constructors, the five-argument one
 * requires a non-null subject and the four-argument one leaves the subject null, which is why
 * getSubject is marked Nullable. Both constructors copy the participant set, so later changes to
 * the caller's set never reach the event.
 */
package com.sec.ims.common.external.engine.im.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImConferenceInfoType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

public class ImSessionConferenceInfoUpdateEvent extends ImEngineSessionEvent
{
    /**
     * Unmodifiable copy of the participant set passed in, fixed once the event is built.
     */
    private final Set<IImConferenceParticipantInfo> mParticipantsInfo;

    private final ImConferenceInfoType mConferenceInfoType;

    private final int mMaxUserCount;

    @Nullable
    private final String mSubject;

    public ImSessionConferenceInfoUpdateEvent(final IImEngineSession session,
                final ImConferenceInfoType conferenceInfoType,
                final Set<IImConferenceParticipantInfo> participantsInfo,
                final Integer maxUserCount, final String subject)
            throws IllegalArgumentException
    {
        super(session);

        Preconditions.checkArgument(participantsInfo != null, "participantsInfo can't be null");
        Preconditions.checkArgument(conferenceInfoType != null, "conferenceInfoType can't be null");
        Preconditions.checkArgument(subject != null, "subject can't be null");

        Preconditions.checkArgument(maxUserCount != null, "maxUserCount can't be null");
        // The null check on maxUserCount runs before intValue is called, so a null gives
        // IllegalArgumentException rather than NullPointerException; 0 passes and -1 is rejected.
        Preconditions.checkArgument(maxUserCount.intValue() >= 0, "maxUserCount must be greater or equal 0");

        this.mConferenceInfoType = conferenceInfoType;
        this.mParticipantsInfo = Collections.unmodifiableSet(new HashSet<IImConferenceParticipantInfo>(participantsInfo));
        // Unboxes the Integer; the checks above have already ruled out null.
        this.mMaxUserCount = maxUserCount;
        this.mSubject = subject;
    }

    public ImSessionConferenceInfoUpdateEvent(final IImEngineSession session,
                final ImConferenceInfoType conferenceInfoType,
                final Set<IImConferenceParticipantInfo> participantsInfo, final Integer maxUserCount)
            throws IllegalArgumentException
    {
        super(session);

        Preconditions.checkArgument(participantsInfo != null, "participantsInfo can't be null");
        Preconditions.checkArgument(conferenceInfoType != null, "conferenceInfoType can't be null");
        Preconditions.checkArgument(maxUserCount != null, "maxUserCount can't be null");
        Preconditions.checkArgument(maxUserCount.intValue() >= 0, "maxUserCount must be greater or equal 0");

        this.mConferenceInfoType = conferenceInfoType;
        this.mParticipantsInfo = Collections.unmodifiableSet(new HashSet<IImConferenceParticipantInfo>(participantsInfo));
        this.mMaxUserCount = maxUserCount;
        // With no subject argument the subject stays null, and getSubject returns null.
        this.mSubject = null;
    }

    public ImConferenceInfoType getInformationType()
    {
        return this.mConferenceInfoType;
    }

    public Set<IImConferenceParticipantInfo> getParticipantsInfo()
    {
        // Returns the unmodifiable copy, so add or remove calls on it throw
        // UnsupportedOperationException.
        return mParticipantsInfo;
    }

    public int getMaxUserCount()
    {
        return mMaxUserCount;
    }

    @Nullable
    public String getSubject()
    {
        return mSubject;
    }
}
