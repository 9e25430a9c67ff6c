/*
 * A business-thread message carrying updated video share settings as an IConfiguration, whose
 * getMaxTime may return null.
 */
package com.sec.ims.common.external.business.vsh.messages;

import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigurationUpdatedMessage {

    public IConfiguration getConfigurationSettings();

}
