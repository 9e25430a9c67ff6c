/*
 * Attach/detach pair plus access to an IRcsCoreConfiguration.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRcsAutoConfBroadcaster {

    void attach();

    IRcsCoreConfiguration getConfiguration();

    void detach();
}
