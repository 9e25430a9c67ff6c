package com.sec.ims.common.external.business.volte;

import com.sec.ims.common.external.engine.presence.IXdmEngine;

/**
 * Interface to be implemented by external framework, which will be called by the VolteEngine <br>
 */
public interface IVolteSessionSetup {

    /**
     * To be used to setup a VoLTE session.
     *
     * @param xdmEngine the XDM engine
     */
    public void setVolteSession(final IXdmEngine xdmEngine);
}
