/*
 * Lets an IPresenceEngine be supplied through a setter after construction.
 */
package com.sec.ims.common.internal.modules.presence;

import com.sec.ims.common.external.engine.presence.IPresenceEngine;

public interface IPresenceEngineSetup {
    void setPresenceEngine(IPresenceEngine engine);
}
