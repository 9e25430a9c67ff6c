/*
 * Decodes the stack's integer disposition-notification mask into a set of notification kinds,
 * testing one bit per kind.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.im.ImEngineDispositionNotification;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.EnumSet;
import java.util.Set;

@Singleton
public class DispositionNotificationTranslator implements ITypeTranslator<Integer, Set<ImEngineDispositionNotification>> {
    @Override
    public Set<ImEngineDispositionNotification> translate(Integer value) throws TranslationException {
        // EnumSet keeps the kinds in declaration order and starts empty, so a mask of 0 yields an
        // empty set rather than null.
        Set<ImEngineDispositionNotification> dnSet = EnumSet.noneOf(ImEngineDispositionNotification.class);
        
        // Bit flags of the stack's disposition notification mask
        if ((value & 8) != 0) {
            dnSet.add(ImEngineDispositionNotification.INFORM_DISPLAY);
        }
        if ((value & 2) != 0) {
            dnSet.add(ImEngineDispositionNotification.INFORM_NEGATIVE_DELIVERY);
        }
        if ((value & 1) != 0) {
            dnSet.add(ImEngineDispositionNotification.INFORM_POSITIVE_DELIVERY);
        }
        if ((value & 4) != 0) {
            dnSet.add(ImEngineDispositionNotification.INFORM_PROCESSING);
        }

        return dnSet;
    }
}
