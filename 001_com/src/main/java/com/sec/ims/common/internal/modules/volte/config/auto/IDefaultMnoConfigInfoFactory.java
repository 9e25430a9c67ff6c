/*
 * Extends IApcsMnoConfigInfoFactory without adding members, giving a distinct type with the same
 * contract.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

public interface IDefaultMnoConfigInfoFactory extends IApcsMnoConfigInfoFactory {
}
