/*
 * Checked exception carrying a parser's error text, such as the merged per-line messages.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.utils;

public class ParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParsingException(String message) {
		super(message);
	}
}
