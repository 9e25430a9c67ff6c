/*
 * Contract that takes requests as Intents through invokeService, which may throw
 * IllegalArgumentException for rejected input, plus a separate init method.
 */
package com.sec.ims.android.translation.ssconfig.interfaces;

import android.content.Intent;

public interface ISSConfigTranslation {
    /**
     * Pass the function statements and argument to implementation<br>
     */
    void invokeService(Intent intent) throws IllegalArgumentException;
    
    /**
     * Initialize
     */
    void init();
    
}
