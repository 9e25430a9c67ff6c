/*
 * Builds an IImEngineReceivedMessage from the welcome note carried in an incoming session's
 * parameters, or returns null. A message is produced only when the session has both a welcome note
 * and IMDN info. Its sender comes from the session's remote URI and its IMDN fields from that
 * info. Sub-fields pass through injected translators, and a TranslationException from any of them
 * aborts the whole translation.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMAppIncomingSessParams;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.samsung.rcs.enablers.RcsIM.im_date_time;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.ImEngineDispositionNotification;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;

@Singleton
public class SessionReceivedMessageTranslator implements ITypeTranslator<IMAppIncomingSessParams, IImEngineReceivedMessage> {

    private final ITypeTranslator<IMContentType, String> mContentTypeTranslator;
    private final ITypeTranslator<XanImsUri, URI> mUriTranslator;
    private final ITypeTranslator<Integer, Set<ImEngineDispositionNotification>> mDispositionNotificationsTranslator;
    private final ITypeTranslator<im_date_time, Date> mImDateTimeTranslator;


    @Inject
    public SessionReceivedMessageTranslator(final ITypeTranslator<IMContentType, String> contentTypeTranslator,
                                        final ITypeTranslator<XanImsUri, URI> uriTranslator,
                                        final ITypeTranslator<Integer, Set<ImEngineDispositionNotification>> dispositionNotificationsTranslator,
                                        final ITypeTranslator<im_date_time, Date> imDateTimeTranslator) {
        mContentTypeTranslator = contentTypeTranslator;
        mUriTranslator = uriTranslator;
        mDispositionNotificationsTranslator = dispositionNotificationsTranslator;
        mImDateTimeTranslator = imDateTimeTranslator;
    }


    @Override
    public IImEngineReceivedMessage translate(IMAppIncomingSessParams sessParams) throws TranslationException {
        IImEngineReceivedMessage message;
        // Both fields must be present, so a note without IMDN info, or IMDN info without a note,
        // returns null and callers must check for it. A null sessParams fails right here with a
        // NullPointerException.
        if((sessParams.welcomeNote != null) && (sessParams.imIMDNInfo != null)) {
            // The session parameters carry no content type for the note, so the plain-text type is
            // always used and translated like any other message's type.
            final String contentType =
                    mContentTypeTranslator.translate(IMContentType.IM_CONTENT_TYPE_TEXT_PLAIN);
            final String msgBody = sessParams.welcomeNote;
            final String imdnMsgid = sessParams.imIMDNInfo.pIMDNMsgId;
            final URI sender = mUriTranslator.translate(sessParams.pRmtUri);
            // Unlike the plain received-message path, no empty default set is needed, because IMDN
            // info is always present on this branch.
            final Set<ImEngineDispositionNotification> dispositionNotificationTypes = mDispositionNotificationsTranslator.translate(sessParams.imIMDNInfo.eDispType);
            final Date date = mImDateTimeTranslator.translate(sessParams.imIMDNInfo.pIMDNDateTime);
            final String deviceId = sessParams.imIMDNInfo.pDeviceId;


            message = new IImEngineReceivedMessage() {
                @Override
                public String getImdnMessageId() {
                    return imdnMsgid;
                }

                @Override
                public String getContentType() {
                    return contentType;
                }

                @Override
                public String getBody() {
                    return msgBody;
                }

                @Override
                public URI getSender() {
                    return sender;
                }

                @Override
                public Date getImdnTime() {
                    return date;
                }

                @Override
                public Set<ImEngineDispositionNotification> getDispositionNotificationTypes() {
                    return dispositionNotificationTypes;
                }

                // The device id is copied straight from the IMDN info and may be null, as the
                // annotation marks.
                @Nullable
                @Override
                public String getDeviceId() {
                    return deviceId;
                }
            };
        } else {
            message = null;
        }

        return message;

    }
}
