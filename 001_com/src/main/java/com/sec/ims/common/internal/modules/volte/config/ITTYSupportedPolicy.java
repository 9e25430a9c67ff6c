/*
 * Answers whether TTY is supported. The base policy says no, and an overriding subclass may say
 * yes.
 */
package com.sec.ims.common.internal.modules.volte.config;

public interface ITTYSupportedPolicy {
	public boolean isTTYSupported();
}
