/*
 * A single query reporting whether a read of the VoLTE setting has been requested.
 */
package com.sec.ims.common.external.business.voltecore;

public interface IVolteBootupConfigRead {

    public boolean isVolteSettingReadRequested();

}
