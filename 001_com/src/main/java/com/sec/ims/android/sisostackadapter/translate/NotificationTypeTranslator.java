/*
 * Maps the stack's IM delivery notification types onto the engine's ImEngineNotificationStatus
 * through a fixed table built once in the constructor. translate is a pure lookup with no other
 * state.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.NotificationType;
import com.sec.ims.common.external.engine.im.ImEngineNotificationStatus;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

/**
 * Translate from notification types to BK engine ones
 *
 */
@Singleton
public class NotificationTypeTranslator implements ITypeTranslator<NotificationType, ImEngineNotificationStatus> {

    private final MappingTranslator<NotificationType, ImEngineNotificationStatus> mMappingTranslator;

    public NotificationTypeTranslator() {
        // The mapping is one-to-one: each of the five stack types has its own engine status
        // (DELIVERED, DISPLAYED, FAILED, FORBIDDEN, ERROR). IMS_SVC_IM_NOTF_TYPE_DISPLAYED, for
        // example, yields DISPLAYED. A new NotificationType needs its own map call here, otherwise
        // it gets MappingTranslator's handling of an absent key.
        mMappingTranslator = new Builder<NotificationType, ImEngineNotificationStatus>()
                .map(NotificationType.IMS_SVC_IM_NOTF_TYPE_DELIVERED, ImEngineNotificationStatus.DELIVERED)
                .map(NotificationType.IMS_SVC_IM_NOTF_TYPE_DISPLAYED, ImEngineNotificationStatus.DISPLAYED)
                .map(NotificationType.IMS_SVC_IM_NOTF_TYPE_FAILED, ImEngineNotificationStatus.FAILED)
                .map(NotificationType.IMS_SVC_IM_NOTF_TYPE_FORBIDDEN, ImEngineNotificationStatus.FORBIDDEN)
                .map(NotificationType.IMS_SVC_IM_NOTF_TYPE_ERROR, ImEngineNotificationStatus.ERROR)
                .buildTranslator();
    }

    @Override
    public ImEngineNotificationStatus translate(NotificationType in) throws TranslationException {
        return mMappingTranslator.translate(in);
    }

}
