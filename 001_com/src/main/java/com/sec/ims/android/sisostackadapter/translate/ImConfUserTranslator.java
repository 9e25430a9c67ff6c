/*
 * Converts one conference user record from the RCS IM stack into an IImConferenceParticipantInfo.
 * The constructor receives two enum translators and a URI factory by injection. translate runs the
 * user's URI string through the factory, and its status and disconnect codes through those
 * translators. It then wraps the results in an anonymous read-only view. Only a bad URI is turned
 * into a TranslationException here; the other steps pass on whatever their translators throw.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.internal.utils.IUriFactory;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.net.URISyntaxException;

@Singleton
public class ImConfUserTranslator implements ITypeTranslator<RcsIM.IMConfUserInfo, IImConferenceParticipantInfo> {

    private final ITypeTranslator<RcsIM.IMConfCtStatus, com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus>
            mConferenceParticipantStatusTranslator;

    private final ITypeTranslator<RcsIM.IMConfDisConnecStatus, com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason>
            mConfDisConnecStatusTranslator;

    private final IUriFactory mUriFactory;

    @Inject
    public ImConfUserTranslator(
            final ITypeTranslator<RcsIM.IMConfCtStatus,
                    com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus> conferenceParticipantStatusTranslator,
            final ITypeTranslator<RcsIM.IMConfDisConnecStatus,
                    com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason> confDisConnecStatusTranslator,
            final IUriFactory uriFactory) {

        // Each dependency is checked once here, so a missing binding fails at construction with a
        // NullPointerException rather than on the first translate call.
        this.mConferenceParticipantStatusTranslator = Preconditions.checkNotNull(conferenceParticipantStatusTranslator);
        this.mConfDisConnecStatusTranslator = Preconditions.checkNotNull(confDisConnecStatusTranslator);
        this.mUriFactory = Preconditions.checkNotNull(uriFactory);
    }

    @Override
    public IImConferenceParticipantInfo translate(final RcsIM.IMConfUserInfo user) throws ITypeTranslator.TranslationException {
        try {
            // All three conversions run before the view is built, so a bad value fails this call
            // rather than a later getter. A null user throws NullPointerException here, outside
            // the catch.
            final URI uri = this.mUriFactory.createUri(user.pUri);
            final com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus status =
                    this.mConferenceParticipantStatusTranslator.translate(user.eIMConfStatus);

            final com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason disconnectReason =
                    this.mConfDisConnecStatusTranslator.translate(user.eIMConfDisConnecStatus);

            return new IImConferenceParticipantInfo() {
                @Override
                public boolean isOwn() {
                    // Unlike the other getters, this reads the field from the captured user on
                    // every call, so a later change to bYourOwn shows through.
                    return user.bYourOwn;
                }

                @Override
                public URI getUri() {
                    return uri;
                }

                @Override
                public com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus getParticipantStatus() {
                    return status;
                }

                @Override
                public com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason getDisconnectionReason()
                        throws IllegalStateException {
                    // Returns the value computed when translate ran; nothing in this body throws
                    // the declared IllegalStateException.
                    return disconnectReason;
                }
            };
        } catch (URISyntaxException e) {
            // The failing user is passed along with the cause, so the input that broke the URI
            // travels with the exception.
            throw new ITypeTranslator.TranslationException(user, e);
        }
    }
}
