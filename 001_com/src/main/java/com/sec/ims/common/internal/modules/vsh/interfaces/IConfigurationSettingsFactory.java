/*
 * Builds an IConfiguration in the BUSINESS thread from an optional maximum time.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

/** Creates configuration settings. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigurationSettingsFactory {
  /**
   * maxTime may be null, as annotated, so implementations must handle its absence.
   */
  IConfiguration create(@Nullable Integer maxTime);
}
