/*
 * A mutable record of a session's state, file path, size, progress, direction, participant and
 * insertion time, annotated with the resource thread type. Only the id has no setter.
 */
package com.sec.ims.common.internal.modules.ish2.store;

import com.sec.ims.common.external.business.ish.IshDirection;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.RESOURCE)
public interface IDbSession {

	IshState getState();

	void setState(IshState state);

	String getFilePath();

	void setFilePath(String filePath);

	int getFileSize();

	void setFileSize(int fileSize);

	int getProgress();

	void setProgress(int progress);

	/**
	 * Read-only; the interface gives no way to change it after creation.
	 */
	long getId();

	IshDirection getDirection();

	void setDirection(IshDirection direction);

	long getInsertedTimestamp();

	void setInsertedTimestamp(long insertedTimestamp);

	String getParticipant();

	void setParticipant(String participant);
}
