/*
 * Declares an interface with no members, so implementers gain no methods.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

public interface IConfigParamMapper {
}
