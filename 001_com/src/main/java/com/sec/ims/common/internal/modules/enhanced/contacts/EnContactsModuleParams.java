/*
 * The key=value parameters that EnContactsModule hands to the engine, flattened as
 * "k1=v1;k2=v2" by the enablers' ImsParams; a key is set once per instance.
 */
package com.sec.ims.common.internal.modules.enhanced.contacts;

import com.samsung.rcs.enablers.ImsParams;

public class EnContactsModuleParams extends ImsParams {

    public boolean set(String key, String value) {
        return set(key, value, false);
    }

    public boolean set(String key, int value) {
        return set(key, value, false);
    }
}
