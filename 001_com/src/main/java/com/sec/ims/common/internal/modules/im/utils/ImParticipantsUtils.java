/*
 * Keeps the stored participants of a messaging session in step with invitations and with the
 * participant reports the engine sends. Each method takes participant records loaded from
 * IImPersistence and changes their Status or Type in memory. Some methods then write the records
 * back through mPersistence themselves (markParticipantsToInvite, insertOrUpdateParticipants).
 * Others leave their results in collections the caller passes in
 * (prepareCollectionsToOperationsOnDB, updateParticipantsWhenDisconnected). New records are built
 * by the object factory, and engine states are mapped to stored Status values by the translator.
 * Apart from the three injected collaborators, no state is kept between calls.
 */
package com.sec.ims.common.internal.modules.im.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.android.ormlite.im.IParticipantData.Status;
import com.sec.ims.android.ormlite.im.IParticipantData.Type;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@inheritDoc}
 *
 * @see IImParticipantsUtils
 */
public class ImParticipantsUtils implements IImParticipantsUtils {

    private final IImPersistence mPersistence;
    private final IImObjectsFactory mObjectFactory;
    private final IImItemTranslator mTranslator;

    @Inject
    ImParticipantsUtils (IImPersistence persistence, IImObjectsFactory objectFactory, IImItemTranslator translator) {
        // checkNotNull returns its argument, so a missing dependency fails at construction with a
        // NullPointerException rather than at first use.
        mPersistence = Preconditions.checkNotNull(persistence);
        mObjectFactory = Preconditions.checkNotNull(objectFactory);
        mTranslator = Preconditions.checkNotNull(translator);
    }

    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#convertToMap(List)
     */
    @Override
    public Map<URI, IParticipant> convertToMap(List<? extends IParticipant> participants) throws NullPointerException {
        Preconditions.checkNotNull(participants);

        // When two participants share a URI the later one in the list wins; every entry is kept
        // under its own URI key.
        Map<URI, IParticipant> map = new HashMap<>();
        for (IParticipant participant: participants) {
            map.put(participant.getUri(), participant);
        }
        return map;
    }

    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#markParticipantsToInvite(ISession, Set)
     */
    @Override
    public void markParticipantsToInvite(ISession session, Set<URI> invitedParticipants)
            throws PersistenceException, NullPointerException {

        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(invitedParticipants);

        // Every stored participant whose URI is not in invitedParticipants and who has not
        // DECLINED is marked TO_INVITE. For example, with stored A(INITIAL), B(DECLINED),
        // C(INVITED) and invitedParticipants {C}, only A changes to TO_INVITE.
        List<? extends IParticipant> dbParticipants = mPersistence.getSessionParticipants(session);
        Set<IParticipant> participantsToInvite = new HashSet<>();
        for (IParticipant participant: dbParticipants) {
            if (!invitedParticipants.contains(participant.getUri()) &&
                    participant.getStatus() != Status.DECLINED) { //just don't invite those who declined earlier
                participant.setStatus(Status.TO_INVITE);
                participantsToInvite.add(participant);
            }
        }

        // The persistence call is skipped when no participant changed, so an empty update is never
        // issued.
        if (!participantsToInvite.isEmpty()) {
            mPersistence.updateParticipants(participantsToInvite);
        }

    }

    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#removeLocalParticipant(Set)
     */
    @Override
    public IImConferenceParticipantInfo removeLocalParticipant(Set<IImConferenceParticipantInfo> participantsInfo)
            throws NullPointerException {

        Preconditions.checkNotNull(participantsInfo);

        // The loop stops at the first entry with isOwn() true, and Set iteration order decides
        // which one that is if several match. When none matches, the result is null and the set is
        // left untouched.
        IImConferenceParticipantInfo localParticipant = null;
        for (IImConferenceParticipantInfo participant: participantsInfo) {
            if (participant.isOwn()) {
                localParticipant = participant;
                break;
            }
        }

        if (localParticipant != null) {
            // Removal happens after the loop because removing from the set inside the for-each
            // would throw ConcurrentModificationException; this mutates the caller's set.
            participantsInfo.remove(localParticipant);
        }

        return localParticipant;

    }

    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#prepareCollectionsToOperationsOnDB(ISession, Map, List, Set, Set, Set)
     */
    @Override
    public void prepareCollectionsToOperationsOnDB(ISession session, Map<URI, IImConferenceParticipantInfo> participantsInfo,
            List<? extends IParticipant> dbParticipants, Set<IParticipant> participantsToBeAdded,
            Set<IParticipant> participantsJustLeft, Set<IParticipant> participantsJustInvited)
                    throws NullPointerException {

        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(participantsInfo);
        Preconditions.checkNotNull(dbParticipants);
        Preconditions.checkNotNull(participantsToBeAdded);
        Preconditions.checkNotNull(participantsJustLeft);
        Preconditions.checkNotNull(participantsJustInvited);

        // dbParticipants is used for input and output: entries whose status does not change are
        // removed from it. It ends up holding the changed participants plus any stored ones the
        // engine did not report.
        Map<URI, IParticipant> participantMap = convertToMap(dbParticipants);

        for (Map.Entry<URI, IImConferenceParticipantInfo> entry: participantsInfo.entrySet()) {

            URI uri = entry.getKey();
            IImConferenceParticipantInfo participantInfo = entry.getValue();
            // The translator may return null, meaning no stored status applies. For a known
            // participant a null counts as unchanged; for an unknown URI, no record is created.
            IParticipantData.Status status = mTranslator.translateEngineParticipantInfo(
                    participantInfo.getParticipantStatus(), participantInfo.getDisconnectionReason());

            if (participantMap.containsKey(uri)) {

                IParticipant participant = participantMap.get(uri);
                IParticipantData.Status statusDb = participant.getStatus();
                //only if participant status changed
                if (status != null && statusDb != status) {
                    // Only two transitions are reported separately. For example, a stored INITIAL
                    // participant reported as INVITED joins participantsJustInvited, and a stored
                    // ACCEPTED participant reported as DECLINED joins participantsJustLeft. Any
                    // other change, such as INVITED to ACCEPTED, only updates the status.
                    if (statusDb == Status.INITIAL && status == Status.INVITED) {
                        participantsJustInvited.add(participant);
                    } else if (statusDb == Status.ACCEPTED && status == Status.DECLINED) {
                        participantsJustLeft.add(participant);
                    }
                    participant.setStatus(status);
                } else { //unchanged, remove it from list
                    // List.remove(Object) drops the first element equal to this participant, so
                    // the caller's list shrinks here.
                    dbParticipants.remove(participant);
                }

            } else if (status != null) { //will be added

                // New participants are always REGULAR, are tied to this session's data, and are
                // put only in participantsToBeAdded, not in dbParticipants.
                IParticipant participant = mObjectFactory.createIParticipant(uri, Type.REGULAR, status);
                participant.setSession(session.getSessionData());
                participantsToBeAdded.add(participant);

                if (status == Status.INVITED) {
                    participantsJustInvited.add(participant);
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#insertOrUpdateParticipants(Map, Set, Set, URI, ISession)
     */
    @Override
    public void insertOrUpdateParticipants(Map<URI, IParticipant> dbParticipans, Set<URI> ownUris, Set<URI> remoteUris,
            URI initiatorUri, ISession session)
                    throws PersistenceException, NullPointerException {

        Preconditions.checkNotNull(dbParticipans);
        Preconditions.checkNotNull(ownUris);
        Preconditions.checkNotNull(remoteUris);
        Preconditions.checkNotNull(initiatorUri);
        Preconditions.checkNotNull(session);

        // remoteUris is changed in place below: own URIs and the initiator are removed from the
        // caller's set before it is walked.
        Set<IParticipant> participantsToAdd = new HashSet<>();
        Set<IParticipant> participantsToUpdate = new HashSet<>();
        //remove local participant
        remoteUris.removeAll(ownUris);
        //remove initiator - handled separately below
        remoteUris.remove(initiatorUri);
        //initiator's set to initiator in every session, other participants always regular
        for (URI uri: remoteUris) {

            // Stored remote participants are reset to REGULAR and INITIAL, and unknown ones are
            // created that way, so earlier statuses from a previous round are discarded.
            IParticipantData.Type type = Type.REGULAR;
            if (dbParticipans.keySet().contains(uri)) {

                IParticipant participant = dbParticipans.get(uri);
                participant.setType(type);
                participant.setStatus(Status.INITIAL);
                participantsToUpdate.add(participant);

            } else {

                IParticipant participant = mObjectFactory.createIParticipant(uri, type, Status.INITIAL);
                participantsToAdd.add(participant);
            }
        }

        // An existing initiator keeps its stored status and only has its type set to INITIATOR; a
        // new initiator starts as INITIAL. The initiator is always included, even if its URI is
        // also in ownUris.
        if (dbParticipans.keySet().contains(initiatorUri)) {
            IParticipant initiatorParticipant = dbParticipans.get(initiatorUri);
            initiatorParticipant.setType(Type.INITIATOR);
            participantsToUpdate.add(initiatorParticipant);
        } else {
            IParticipant initiatorParticipant = mObjectFactory.createIParticipant(initiatorUri, Type.INITIATOR, Status.INITIAL);
            participantsToAdd.add(initiatorParticipant);
        }

        // Both calls are always made, even with empty sets, with inserts before updates. A
        // PersistenceException from the insert skips the update.
        mPersistence.insertSessionParticipants(session, participantsToAdd);
        mPersistence.updateParticipants(participantsToUpdate);
    }


    /**
     * {@inheritDoc}
     *
     * @see IImParticipantsUtils#updateParticipantsWhenDisconnected(List)
     */
    @Override
    public void updateParticipantsWhenDisconnected(List<? extends IParticipant> participants) throws NullPointerException {

        Preconditions.checkNotNull(participants);

        // An explicit iterator allows removal during the walk. For example, [A ACCEPTED, B
        // DECLINED, C GONE] becomes [A GONE], so the list ends up holding only the participants
        // just switched to GONE. The list must support removal.
        Iterator<? extends IParticipant> iterator = participants.iterator();
        while (iterator.hasNext()) {
            IParticipant participant = iterator.next();
            Status status = participant.getStatus();
            if (status != Status.DECLINED && status != Status.GONE) {
                participant.setStatus(Status.GONE);
            } else {
                iterator.remove();
            }
        }
    }

}
