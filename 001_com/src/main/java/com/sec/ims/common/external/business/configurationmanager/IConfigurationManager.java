/*
 * Entry point that hands out an IConfigUpdate for staging and committing configuration changes.
 */
package com.sec.ims.common.external.business.configurationmanager;

public interface IConfigurationManager {

    IConfigUpdate updateConfig();

}
