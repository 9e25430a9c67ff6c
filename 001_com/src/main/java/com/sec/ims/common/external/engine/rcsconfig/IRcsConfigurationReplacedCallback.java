/*
 * Receives the outcome of a configuration update. Both success and failure hand back a
 * configuration.
 */
package com.sec.ims.common.external.engine.rcsconfig;

public interface IRcsConfigurationReplacedCallback {
    void onSuccess(IRcsConfiguration result);

    void onFailure(IRcsConfiguration result);
}
