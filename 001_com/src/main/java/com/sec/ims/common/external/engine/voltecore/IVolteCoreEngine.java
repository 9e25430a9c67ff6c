package com.sec.ims.common.external.engine.voltecore;

/**
 * VoLte Core Engine Interface
 */
public interface IVolteCoreEngine {

    /*
     * Direct call to VoLTE to un-initialization
     */
    int onDevicePowerDown();
}
