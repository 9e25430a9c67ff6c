/*
 * Called on options and polling controllers after cached configuration changes.
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

public interface IConfigurationUpdateListener {

    public void onConfigurationUpdate();

}
