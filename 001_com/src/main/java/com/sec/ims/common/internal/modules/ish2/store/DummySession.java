/*
 * Holds one session's fields in memory. The id is fixed at construction. Everything else goes
 * through plain setters with no checks and stays null or zero until set.
 */
package com.sec.ims.common.internal.modules.ish2.store;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshDirection;
import com.sec.ims.common.external.business.ish.IshState;

import java.net.URI;

public class DummySession implements IDbSession {

	protected URI mSource;
	protected IshState mState;
	protected String mFilePath;
	/**
	 * Stored as given; nothing ties progress to the file size or keeps either non-negative.
	 */
	protected int mFileSize;
	protected int mProgress;
	protected IshDirection mDirection;
	protected long mInsertedTimestamp;
	protected String mParticipant;
	
	/**
	 * Final, with no setter, so the id never changes after construction.
	 */
	protected final long mId;

    @Inject
    public DummySession(@Assisted long id) {
    	mId = id;
    }

	@Override
	public IshState getState() {
		return mState;
	}

	@Override
	public void setState(IshState state) {
		mState = state;
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	@Override
	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	@Override
	public int getFileSize() {
		return mFileSize;
	}

	@Override
	public void setFileSize(int fileSize) {
		mFileSize = fileSize;
	}

	@Override
	public int getProgress() {
		return mProgress;
	}

	@Override
	public void setProgress(int progress) {
		mProgress = progress;
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public IshDirection getDirection() {
		return mDirection;
	}

	@Override
	public void setDirection(IshDirection direction) {
		mDirection = direction;
	}

	@Override
	public long getInsertedTimestamp() {
		return mInsertedTimestamp;
	}

	@Override
	public void setInsertedTimestamp(long insertedTimestamp) {
		mInsertedTimestamp = insertedTimestamp;
	}

	@Override
	public String getParticipant() {
		return mParticipant;
	}

	@Override
	public void setParticipant(String participant) {
		mParticipant = participant;	
	}
}
