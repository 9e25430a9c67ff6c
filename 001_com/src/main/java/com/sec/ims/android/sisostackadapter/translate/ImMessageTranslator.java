/*
 * Builds the stack's IMMsgParams for an outgoing instant message from an engine message. translate
 * copies the body and the IMDN message id directly and passes the content type and IMDN time to
 * the two injected translators, so both must be bound for these exact type pairs.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMContentType;
import com.samsung.rcs.enablers.RcsIM.IMMsgParams;
import com.samsung.rcs.enablers.RcsIM.im_date_time;
import com.sec.ims.common.external.engine.im.IEngineMessage;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@Singleton
public class ImMessageTranslator implements ITypeTranslator<IEngineMessage, IMMsgParams> {

    private final ITypeTranslator<String, IMContentType> mContentTypeTranslator;
    private final ITypeTranslator<Date, im_date_time> mEngineDateTimeTranslator;
    private final SimpleDateFormat mDateFormatter;

    @Inject
    public ImMessageTranslator(ITypeTranslator<String, IMContentType> contentTypeTranslator,
        ITypeTranslator<java.util.Date, im_date_time> engineDateTimeTranslator) {

        Preconditions.checkArgument(contentTypeTranslator != null, "contentTypeTranslator can't be NULL");

        mContentTypeTranslator = contentTypeTranslator;
        mEngineDateTimeTranslator = engineDateTimeTranslator;

        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-00:00");
        mDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public IMMsgParams translate(IEngineMessage in) throws TranslationException {
        IMMsgParams out = new IMMsgParams();

        out.pContent = in.getBody();
        // The length is the Java char count of the body, for example 5 for "hello", not a byte
        // count. A null body fails at this call.
        out.iContentLen = out.pContent.length();
        out.eContentType = mContentTypeTranslator.translate(in.getContentType());
        out.sImdnInfo.pIMDNMsgId = in.getImdnMessageId();
        // getImdnTime is read twice: once converted into the stack's im_date_time structure and
        // once as raw epoch milliseconds on the next line. It must therefore be non-null.
        out.sImdnInfo.pIMDNDateTime = mEngineDateTimeTranslator.translate(in.getImdnTime());
        out.sImdnInfo.time = in.getImdnTime().getTime();

        return out;
    }

}
