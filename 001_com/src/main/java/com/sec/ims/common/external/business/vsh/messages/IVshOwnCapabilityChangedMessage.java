/*
 * A business-thread message that own capability changed; it declares no getters, so its arrival
 * alone is the whole signal.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVshOwnCapabilityChangedMessage {

    //TODO: check if there is any useful info for this callback.

}
