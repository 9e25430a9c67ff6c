/*
 * Strategy contract that builds a java.net.URI from a task string, an RCS task string, optional
 * URL formats and an optional tenant id, and is marked invokable in the BUSINESS thread type.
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
     * rootFmt, vanaRootFmt and tenantId are annotated Nullable, so implementations must accept
     * null for each; IllegalArgumentException is declared.
     */
    URI generate(String rcsTask, @Nullable IImsApplicationExtCharacteristic.UrlFmt rootFmt,
            @Nullable IImsApplicationExtCharacteristic.UrlFmt vanaRootFmt, @Nullable String tenantId,
            String task) throws IllegalArgumentException;
}
