/*
 * Lets the supervisor hand its ISSConfigEngine to the module after authentication, before it
 * starts.
 */
package com.sec.ims.common.internal.modules.ssconfig;

import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;

public interface ISSConfigSetup {
    /**
     * Sets VoLTE engine.
     * @param engine Target engine.
     */
    void setVolteEngine(ISSConfigEngine engine);
}
