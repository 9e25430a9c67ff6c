package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.ish.IConfiguration;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Service interface responsible for creating settings object
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IConfigurationSettingsFactory {
  /**
   * Creates new configuration settings instance
   */
  IConfiguration create();
}
