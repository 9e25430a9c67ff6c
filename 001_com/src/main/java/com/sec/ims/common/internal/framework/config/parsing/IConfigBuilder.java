/*
 * Common contract for the builders: build returns the configuration gathered so far.
 */
package com.sec.ims.common.internal.framework.config.parsing;

public interface IConfigBuilder<ConfigType> {
    public ConfigType build();
}
