/*
 * Translates a whole array of conference users into a set of participants by feeding each element
 * to the injected single-user translator.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class ImConfUsersTranslator
        implements ITypeTranslator<RcsIM.IMConfUserInfo[], Set<IImConferenceParticipantInfo>> {

    private ITypeTranslator<RcsIM.IMConfUserInfo, IImConferenceParticipantInfo>
            mConfUserTranslator;

    @Inject
    public ImConfUsersTranslator(
            final ITypeTranslator<RcsIM.IMConfUserInfo, IImConferenceParticipantInfo>
                    confUserTranslator) {
        this.mConfUserTranslator = confUserTranslator;
    }

    @Override
    public Set<IImConferenceParticipantInfo> translate(RcsIM.IMConfUserInfo[] value)
            throws ITypeTranslator.TranslationException {

        // An empty array yields an empty set, and a null array throws NullPointerException when
        // the loop starts. The result is a HashSet, so it does not keep array order.
        Set<IImConferenceParticipantInfo> participants = new HashSet<>();
        for (RcsIM.IMConfUserInfo user : value) {
            // A TranslationException for any one user aborts the whole call and discards the
            // participants gathered so far.
            IImConferenceParticipantInfo participantInfo = mConfUserTranslator.translate(user);
            participants.add(participantInfo);
        }
        return participants;
    }
}
