package com.sec.ims.common.internal.modules.enhanced.contacts;

import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;

/**
 * EAB module setup interface implemented by EnContactsModule
 */
public interface IEnContactsSetup {

    /**
     * Sets the specific EAB Engine
     */
    void setVolteEngine(IEnContactsEngine eabEngine);
}
