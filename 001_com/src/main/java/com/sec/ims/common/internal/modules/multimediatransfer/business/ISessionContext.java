/*
 * A read-only view of one stored transfer session: its id, creation time, contact, content path,
 * name and size, direction, state, reason and bytes transferred so far.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.business;

import java.net.URI;

public interface ISessionContext {
	public long getId();
	public long getCreationTime();
	public int getType();
	public URI getContactUri();
	public String getContentPath();
	public String getContentName();
	public int getContentSize();
	public String getContactName();
	public int getDirection();
	public int getState();
	public int getReason();
	public int getTransferedBytes();

}
