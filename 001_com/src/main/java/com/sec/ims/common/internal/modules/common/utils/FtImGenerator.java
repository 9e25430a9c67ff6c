/*
 * Produces identifier strings for messaging: generateImdn and generateContributionId get random
 * strings of bounded length from the injected StringGenerator, and generateChatId hashes an input
 * chosen by participant count. All output comes from that one generator, which the constructor
 * rejects if null, so no method needs its own null check on it.
 */
package com.sec.ims.common.internal.modules.common.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.StringGenerator;

import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

@Singleton
public class FtImGenerator {

    /**
     * Length bounds passed to generateString for IMDN identifiers, kept apart from the
     * contribution-id bounds below so each can be tuned alone.
     */
    private static final int MIN_LEN = 6;

    private static final int MAX_LEN = 32;

    private static final int CONTRIBUTION_ID_MAX_LEN = 32;

    private static final int CONTRIBUTION_ID_MIN_LEN = 4;

    private StringGenerator generator;

    @Inject
    public FtImGenerator(
            StringGenerator generator) throws NullPointerException {
        this.generator = Preconditions.checkNotNull(generator);
    }

    public String generateImdn() {
        return generator.generateString(MIN_LEN, MAX_LEN);
    }

    public String generateContributionId() {
        return generator.generateString(CONTRIBUTION_ID_MIN_LEN, CONTRIBUTION_ID_MAX_LEN);
    }

    /**
     * With exactly one participant the hash input is that URI's string, so the same remote party
     * always yields the same chat id. With several, the input is the current time, so the id
     * depends on when the call is made, not on who is in the set.
     */
    public String generateChatId(Set<URI> participants) {
        Preconditions.checkNotNull(participants, "Passed URI Set is null.");
        // An empty set fails here with IllegalArgumentException, so the branch below always has at
        // least one URI to work with.
        Preconditions.checkArgument(participants.size() > 0);

        Log.d(this.getClass().getSimpleName(), "generateChatId(" +
                "Set<URI> participants = " + participants.toString()+" )");

        String feedingData = null;
        if (participants.size() == 1) {
            // use the URI of remote party
            for (URI participant: participants) {
                feedingData = participant.toString();
            }
        } else {
            // We need unique identifier of generated chatId. We will use current system time.
            Date date = new Date();
            Timestamp currentTime = new Timestamp(date.getTime());
            feedingData = currentTime.toString();
        }

        String chatId;
        try {
            chatId = generator.generateHash(feedingData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The checked exception is rethrown as an unchecked one, so callers never have to
            // handle a missing hash algorithm.
            throw new RuntimeException("NoSuchAlgorithmException caught when trying to generate chatId");
        }

        return chatId;
    }

}
