/*
 * Converts the stack's IM error codes into the file-transfer failure reasons reported upward. One
 * table, built at construction, does all the work, and translate only delegates to it. Changing a
 * mapping therefore means editing the table rather than the method.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ImFtErrorCodeTranslator
        implements ITypeTranslator<RcsIM.IMErrorCodes, FtFailReason> {

    /**
     * The mapping is many-to-one, so a caller cannot recover the original code from the result.
     * IMS_SVC_IM_ERR_NETWORK_ERROR and IMS_SVC_IM_ERR_CONNECTION_RELEASED both become
     * NETWORK_ERROR. Every conference, session, rejection and internal code, including
     * IMS_SVC_IM_ERR_NONE, collapses to ENGINE_ERROR. Only codes such as FILE_IO_ERROR,
     * MAX_SIZE_EXCEEDED and the remote-party outcomes keep a reason of their own.
     */
    private final MappingTranslator<RcsIM.IMErrorCodes, FtFailReason> mMappingTranslator =
    new MappingTranslator.Builder<RcsIM.IMErrorCodes, FtFailReason>()
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_USER_INVALID , FtFailReason.REMOTE_USER_INVALID)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NOT_AUTHORIZED , FtFailReason.NOT_AUTHORIZED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_TIMED_OUT , FtFailReason.SESSION_TIMED_OUT)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_REJECTED , FtFailReason.REMOTE_PARTY_REJECTED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_CLOSED , FtFailReason.REMOTE_PARTY_CLOSED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REMOTE_PARTY_CANCELED , FtFailReason.REMOTE_PARTY_CANCELED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_INVALID_REQUEST , FtFailReason.INVALID_REQUEST)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NETWORK_ERROR , FtFailReason.NETWORK_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONNECTION_RELEASED, FtFailReason.NETWORK_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_FILE_IO_ERROR , FtFailReason.FILE_IO_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_SIZE_EXCEEDED , FtFailReason.MAX_SIZE_EXCEEDED)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_ADHOC_CONF_START_FAILED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_ANONYMITY_NOT_ALLOWED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONF_DATA_INVALID, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_CONF_DOESNT_EXIST, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_PREDEF_CONF_JOIN_FAILED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_INTERNAL_ERROR, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NONE, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_CONF_PARTY_REACHED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_DOESNT_EXIST, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_NOT_ALLOWED_AGE_LIMIT, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_PREDEF_CONF_CREATE_FAILED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_RSRC_UNAVAILABLE, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MSG_DELIVERY_FAIL_TIMEOUT, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_MAX_CTX_REACHED, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_SESSION_NO_RESPONSE, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REJECT_FAIL, FtFailReason.ENGINE_ERROR)
        .map(RcsIM.IMErrorCodes.IMS_SVC_IM_ERR_REJECT_SUCCESS, FtFailReason.ENGINE_ERROR)
    .buildTranslator();

    @Override
    public FtFailReason translate(final RcsIM.IMErrorCodes value) throws ITypeTranslator.TranslationException {
        // MappingTranslator decides what happens for null or for a code absent from the table, and
        // any TranslationException it raises reaches the caller unchanged. For example,
        // IMS_SVC_IM_ERR_REMOTE_PARTY_CANCELED returns REMOTE_PARTY_CANCELED, while
        // IMS_SVC_IM_ERR_REJECT_SUCCESS returns ENGINE_ERROR.
        return this.mMappingTranslator.translate(value);
    }
}
