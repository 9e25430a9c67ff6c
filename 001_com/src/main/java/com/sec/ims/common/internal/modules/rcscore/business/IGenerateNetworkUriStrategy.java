/*
 * Strategy contract that builds a java.net.URI from a phone number, optional national and
 * international URL formats, an optional phone context and an MCC, and is marked invokable in
 * the BUSINESS thread type.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

import javax.annotation.Nullable;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IGenerateNetworkUriStrategy {

    /**
     * natFormat, intFormat and phoneContext are annotated Nullable, so implementations must accept
     * null for each; IllegalArgumentException is declared.
     */
    URI generate(String phoneNumber, @Nullable IImsApplicationExtCharacteristic.UrlFmt natFormat,
            @Nullable IImsApplicationExtCharacteristic.UrlFmt intFormat, @Nullable String phoneContext,
            String mcc) throws IllegalArgumentException;
}
