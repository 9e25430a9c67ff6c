/*
 * Wraps an IM failure so that callbacks receive its ImErrorReason.
 */
package com.sec.ims.common.external.business.im;

import com.sec.ims.common.internal.modules.im.business.ImErrorReason;

public interface IImError {
    
    ImErrorReason getReason();
}
