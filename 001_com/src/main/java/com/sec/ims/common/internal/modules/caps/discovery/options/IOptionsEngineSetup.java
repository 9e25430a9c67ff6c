/*
 * Receives the OPTIONS engine that an implementation uses after construction.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import com.sec.ims.common.external.engine.options.IOptionsEngine;

public interface IOptionsEngineSetup {

    void setOptionsEngine(IOptionsEngine optionsEngine);

}
