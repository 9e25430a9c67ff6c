/*
 * Declares an interface with no members, usable only as a type.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

public interface IVolteApcsFetchCallBack {
}
