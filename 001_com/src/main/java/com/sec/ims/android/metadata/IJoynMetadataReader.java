/*
 * Contract for finding the active joyn (RCS) client application, yielding null when none is found.
 */
package com.sec.ims.android.metadata;

import com.sec.ims.common.external.platform.IApplication;

public interface IJoynMetadataReader {
    /**
     * Returns the running RCS application returns NULL otherwise
     * @return
     *      the application or Null
     */
    public IApplication getRunningJoynApplicationInfo();

}
