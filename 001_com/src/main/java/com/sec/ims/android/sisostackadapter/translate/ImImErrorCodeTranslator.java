/*
 * Converts the stack's IM error codes into ImEngineError values for chat and conference sessions.
 * Like the file-transfer translator, it holds one table built at construction and translate just
 * delegates to it. This table keeps more conference and release detail and drops some transfer
 * detail.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ImImErrorCodeTranslator
        implements ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> {

    /**
     * IMS_SVC_IM_ERR_NONE maps to NORMAL_RELEASE rather than to an error. Each conference failure
     * keeps its own value; for example, IMS_SVC_IM_ERR_MAX_CONF_PARTY_REACHED becomes
     * CONFERENCE_PARTY_REACHED_MAX. CONNECTION_RELEASED and MSG_DELIVERY_FAIL_TIMEOUT also stay
     * distinct, as CONNECTION_RELEASED and MESSAGE_TIMED_OUT.
     */
    private final MappingTranslator<RcsIM.IMErrorCodes, ImEngineError> mMappingTranslator =
    new MappingTranslator.Builder<RcsIM.IMErrorCodes, ImEngineError>()
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NONE , ImEngineError.NORMAL_RELEASE)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NETWORK_ERROR, ImEngineError.NETWORK_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_INVALID_REQUEST, ImEngineError.INVALID_REQUEST)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_USER_INVALID , ImEngineError.REMOTE_USER_INVALID)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_ANONYMITY_NOT_ALLOWED, ImEngineError.ANONYMITY_NOT_ALLOWED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NOT_AUTHORIZED, ImEngineError.NOT_AUTHORIZED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_TIMED_OUT, ImEngineError.SESSION_TIMED_OUT)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED, ImEngineError.REMOTE_PARTY_REJECTED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_CLOSED, ImEngineError.REMOTE_PARTY_CLOSED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MSG_DELIVERY_FAIL_TIMEOUT, ImEngineError.MESSAGE_TIMED_OUT)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONNECTION_RELEASED, ImEngineError.CONNECTION_RELEASED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONF_DOESNT_EXIST, ImEngineError.CONFERENCE_DOESNT_EXIST)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONF_DATA_INVALID, ImEngineError.CONFERENCE_DATA_INVALID)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_PREDEF_CONF_JOIN_FAILED, ImEngineError.CONFERENCE_JOIN_FAILED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_CONF_PARTY_REACHED, ImEngineError.CONFERENCE_PARTY_REACHED_MAX)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_PREDEF_CONF_CREATE_FAILED, ImEngineError.CONFERENCE_CREATE_FAILED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_ADHOC_CONF_START_FAILED, ImEngineError.CONFERENCE_ADHOC_START_FAILED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_SIZE_EXCEEDED , ImEngineError.MAX_SIZE_EXCEEDED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_DOESNT_EXIST, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_CTX_REACHED, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NOT_ALLOWED_AGE_LIMIT, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_CANCELED, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_RSRC_UNAVAILABLE, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_FILE_IO_ERROR , ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_INTERNAL_ERROR, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_NO_RESPONSE, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REJECT_FAIL, ImEngineError.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REJECT_SUCCESS, ImEngineError.ENGINE_ERROR)
    .buildTranslator();

    @Override
    public ImEngineError translate(final RcsIM.IMErrorCodes value) throws ITypeTranslator.TranslationException {
        // Some codes that the file-transfer table keeps distinct come out here as ENGINE_ERROR,
        // such as IMS_SVC_IM_ERR_REMOTE_PARTY_CANCELED and IMS_SVC_IM_ERR_FILE_IO_ERROR. So do the
        // session, context, age-limit, reject and internal codes. MappingTranslator decides how
        // unlisted codes and null are handled, and any TranslationException it throws is passed on
        // unchanged.
        return this.mMappingTranslator.translate(value);
    }
}
