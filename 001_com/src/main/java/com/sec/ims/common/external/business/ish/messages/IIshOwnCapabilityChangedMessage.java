/*
 * Empty message type for the BUSINESS thread; its type alone signals that the local ISH capability
 * changed.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIshOwnCapabilityChangedMessage {

}
