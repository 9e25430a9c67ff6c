/*
 * Lets an IXdmEngine be supplied through a setter after construction.
 */
package com.sec.ims.common.internal.modules.presence;

import com.sec.ims.common.external.engine.presence.IXdmEngine;

public interface IXdmEngineSetup {
    void setXdmEngine(IXdmEngine engine);
}
