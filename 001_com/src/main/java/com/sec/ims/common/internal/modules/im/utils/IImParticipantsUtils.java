package com.sec.ims.common.internal.modules.im.utils;

import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utils for ImParticipants used by different DB Handlers.
 */
public interface IImParticipantsUtils {
    /**
     * Converts List<IParticipant> to Map<URI,IParticipant>
     * @param participants List<IParticipant> which will be converted to Map.
     * @return Map<URI,IParticipant> created from given list.
     * @throws NullPointerException when parameter is null.
     */
    Map<URI, com.sec.ims.common.internal.modules.im.interfaces.IParticipant> convertToMap(List<? extends IParticipant> participants)
            throws NullPointerException;

    /**
     * Inserts participants which are included in updating when adding to a group chat. When such a participant
     * is already present, an update instead of insert will be done.
     * @param participantsMap map with participants and their uris.
     * @param connectedParticipants set with ids of participants which are in
     *            connected state.
     * @param invitingParticipants set with ids of participants which are going to
     *            be invited.
     * @param selfUri uri of the local user.
     * @param session among which participant should be inserted.
     * @throws PersistenceException when error occurs during insertion.
     * @throws NullPointerException when parameter is null.
     */
    @InvokableIn(thread = ThreadType.RESOURCE)
    void insertOrUpdateParticipants(final Map<URI, IParticipant> participantsMap, final Set<URI> connectedParticipants,
            final Set<URI> invitingParticipants, final URI selfUri, final ISession session) throws PersistenceException, NullPointerException;

    /**
     * Marks given participants of the session to be invited.
     * @param session ISession which participants will be updated.
     * @param participants participants identifiers.
     * */
    @InvokableIn(thread = ThreadType.RESOURCE)
    void markParticipantsToInvite(final ISession session, final Set<URI> participants) throws PersistenceException, NullPointerException;

    /**
     * Converts list of engine's participants to list of chat participants and finds which participants in given list are present in {@link ISession}
     * and which aren't.
     * @param session ISession currently operated on
     * @param participants map of participants obtained as result of updating group chat
     * @param sessionParticipants Participants from session synchronized with database.
     * @param newConnectedParticipants Collection with new connected participants.
     * @param noMoreConnectedParticipants Collection with participants who aren't connected in already updated session.
     * @param newlyInvitedParticipants Collection with newly invited participants.
     * @throws NullPointerException is thrown when a parameter is null.
     */
    void prepareCollectionsToOperationsOnDB(ISession session, Map<URI, IImConferenceParticipantInfo> participants, List<? extends IParticipant> sessionParticipants,
            Set<IParticipant> newConnectedParticipants, Set<IParticipant> noMoreConnectedParticipants, Set<IParticipant> newlyInvitedParticipants)
            throws NullPointerException;

    /**
     * Removes information of invisible local participant from set of info incoming in update message about participants.
     * @param infos Set of info incoming in update message about participants
     * @return info about local user
     * @throws NullPointerException When one of given argument is null.
     */
    IImConferenceParticipantInfo removeLocalParticipant(Set<IImConferenceParticipantInfo> infos) throws NullPointerException;

    /**
     * Updates status of group chat participants when session is disconnected.
     *
     * @param sessionParticipants Participants from session.
     * @throws NullPointerException Thrown when sessionParticipants is null.
     */
    void updateParticipantsWhenDisconnected(List<? extends IParticipant> sessionParticipants) throws NullPointerException;
}
