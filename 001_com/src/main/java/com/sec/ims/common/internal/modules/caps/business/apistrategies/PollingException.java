/*
 * Checked exception that Enabled hands to polling callbacks when the own URI is added to or
 * removed from discovery.
 */
package com.sec.ims.common.internal.modules.caps.business.apistrategies;

public class PollingException extends Exception {
	public PollingException(){
		super();
	}
	
	public PollingException(final String message){
		super(message);
	}
	
	public PollingException(final Throwable cause){
		super(cause);
	}
	
	public PollingException(final String message, final Throwable cause){
		super(message, cause);
	}
}
