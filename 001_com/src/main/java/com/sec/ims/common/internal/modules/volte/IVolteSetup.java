/*
 * Lets VolteSuperVisor hand each VoLTE component the IVolteEngine obtained on authentication.
 */
package com.sec.ims.common.internal.modules.volte;

import com.sec.ims.common.external.engine.volte.IVolteEngine;

public interface IVolteSetup {
    /**
     * Sets VoLTE engine.
     * @param volteEngine Target engine.
     */
    void setVolteEngine(IVolteEngine volteEngine);
}
