/*
 * Converts a stack instant-message record into a read-only IImEngineReceivedMessage. Content type,
 * body and sender are taken from every message. The IMDN id, disposition set, timestamp and device
 * id are taken only when IMDN info is attached. Each sub-field goes through an injected
 * translator, so a TranslationException from any of them propagates and no message is returned.
 * The result holds the values read at translation time, so later changes to msgInfo are not seen
 * through it.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.samsung.rcs.enablers.RcsIM.IMMessageInfo;
import com.samsung.rcs.enablers.RcsIM.im_date_time;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.ImEngineDispositionNotification;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ReceivedMessageTranslator implements ITypeTranslator<IMMessageInfo, IImEngineReceivedMessage> {

    private final ITypeTranslator<IMContentType, String> mContentTypeTranslator;
    private final ITypeTranslator<XanImsUri, URI> mUriTranslator;
    private final ITypeTranslator<Integer, Set<ImEngineDispositionNotification>> mDispositionNotificationsTranslator;
    private final ITypeTranslator<im_date_time, Date> mImDateTimeTranslator;

    @Inject
    public ReceivedMessageTranslator(final ITypeTranslator<IMContentType, String> contentTypeTranslator,
                                 final ITypeTranslator<XanImsUri, URI> uriTranslator,
                                 final ITypeTranslator<Integer, Set<ImEngineDispositionNotification>> dispositionNotificationsTranslator,
                                 final ITypeTranslator<im_date_time, Date> imDateTimeTranslator) {
        mContentTypeTranslator = contentTypeTranslator;
        mUriTranslator = uriTranslator;
        mDispositionNotificationsTranslator = dispositionNotificationsTranslator;
        mImDateTimeTranslator = imDateTimeTranslator;
    }


    @Override
    public IImEngineReceivedMessage translate(IMMessageInfo msgInfo) throws TranslationException {
        // Only msgParams is checked, and checkArgument throws IllegalArgumentException. A null
        // msgInfo fails with a NullPointerException on this dereference instead.
        Preconditions.checkArgument(msgInfo.msgParams != null, "msgInfo.msgParams can't be NULL!");

        final String contentType = mContentTypeTranslator.translate(msgInfo.msgParams.eContentType);
        final String msgBody = msgInfo.msgParams.pContent;
        final URI sender = mUriTranslator.translate(msgInfo.msgSender);
        String imdnMsgid = null;
        String deviceId = null;
        Date date = null;
        // Without IMDN info the disposition set stays this empty HashSet and is never null, while
        // the IMDN id, time and device id stay null.
        Set<ImEngineDispositionNotification> dispositionNotificationTypes = new HashSet<>();
        if(msgInfo.imIMDNInfo != null) {
            imdnMsgid = msgInfo.imIMDNInfo.pIMDNMsgId;
            dispositionNotificationTypes = mDispositionNotificationsTranslator.translate(msgInfo.imIMDNInfo.eDispType);
            date = mImDateTimeTranslator.translate(msgInfo.imIMDNInfo.pIMDNDateTime);
            deviceId = msgInfo.imIMDNInfo.pDeviceId;
        }

        // These final copies are needed because the locals above are reassigned inside the if.
        // They are therefore not effectively final and could not be captured by the anonymous
        // class below.
        final String imdnMessageId = imdnMsgid;
        final Date imdnTime = date;
        final Set<ImEngineDispositionNotification> dispositionTypes = dispositionNotificationTypes;
        final String deviceIdValue = deviceId;

        // Every getter returns a captured value as is. The disposition set is the same instance
        // the disposition translator produced.
        return new IImEngineReceivedMessage() {
            @Override
            public String getImdnMessageId() {
                return imdnMessageId;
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
                return imdnTime;
            }

            @Override
            public Set<ImEngineDispositionNotification> getDispositionNotificationTypes() {
                return dispositionTypes;
            }

            @Override
            public String getDeviceId() {
                return deviceIdValue;
            }
        };
    }
}
