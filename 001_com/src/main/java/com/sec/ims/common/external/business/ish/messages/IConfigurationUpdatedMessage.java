/*
 * Empty message type for the BUSINESS thread; it carries no data, so receiving the type alone is
 * the signal.
 */
package com.sec.ims.common.external.business.ish.messages;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigurationUpdatedMessage {

}
