/*
 * Checked exception carrying a reason message, declared by the native enabler calls that can fail.
 */
package com.samsung.rcs.enablers;

public class RcsException extends Exception {

	private static final long serialVersionUID = 6697053552288030227L;
	
	public static final String REASON_PASSED_NULL_PARAMETER = "Passed null parameter ";
	
	public RcsException(String reason) {
		super(reason);
	}

}
