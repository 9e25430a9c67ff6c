/*
 * ORMLite entity for one file transfer in table cs_session. It adds transfer state, cancel reason,
 * type, file path, size and progress to the chat-item fields it inherits. Enum fields are stored
 * through EnumerationWithIdType, and column names come from the constants in IFtSession. New
 * objects start as CREATED with reason NONE, type FILE_TRANSFER and zero bytes transferred.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.google.common.base.Preconditions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.EnumerationWithIdType;
import com.sec.ims.android.ormlite.common.ChatItem;
import com.sec.ims.android.ormlite.ft.dao.FtSessionDao;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

@DatabaseTable(daoClass = FtSessionDao.class, tableName="cs_session")
public class FtSession extends ChatItem implements IFtSession {

    /**
     * The column default is the string FtState.defaultValue; the Java default CREATED applies only
     * to objects built in code.
     */
    @DatabaseField(columnName = STATE, persisterClass = EnumerationWithIdType.class, defaultValue = FtState.defaultValue)
    private FtState state = FtState.CREATED;

    @DatabaseField(columnName = REASON, persisterClass = EnumerationWithIdType.class)
	private ISession.CancelReason reason = ISession.CancelReason.NONE;

    /**
     * Stored as the enum ordinal, so reordering ISession.Type would change what existing rows
     * mean.
     */
    @DatabaseField(columnName = TYPE)
    private Integer type = ISession.Type.FILE_TRANSFER.ordinal();

    @DatabaseField(columnName = FtSession.BYTES_TRANSFERED)
    private Integer bytesTransfered = 0;

    /**
     * Required column, so a session needs a file path before it is persisted.
     */
    @DatabaseField(canBeNull = false, columnName = FILE_PATH)
    private String filePath;

    /**
     * Nullable; setBytesTransfered compares against it, so set it before recording progress.
     */
    @DatabaseField(columnName = FILE_SIZE)
    private Integer fileSize;

    /**
     * No-argument constructor used by ORMLite to build rows.
     */
    public FtSession(){
        super();
    }

    /**
     * Copies the parent fields and the transfer fields; bytesTransfered is not copied, so the copy
     * keeps its initial 0.
     */
    public FtSession(FtSession object){
        super(object);
        this.state=object.state;
        this.reason=object.reason;
        this.filePath=object.filePath != null ? object.filePath : null;
        this.fileSize=object.fileSize != null ? Integer.valueOf(object.fileSize) : null;
        this.type=object.type != null ? Integer.valueOf(object.type) : null;
    }

    @Override
    public FtState getState() {
        return state;
    }

    @Override
    public void setState(FtState state) {
        this.state = state;
    }

	@Override
	public ISession.CancelReason getReason() {
		return reason;
	}

	@Override
	public void setReason(ISession.CancelReason reason) {
		this.reason = reason;
	}

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public Integer getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public Integer getType() {
        return type;
    }

    @Override
    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public void setBytesTransfered(Integer transfered) {
        // Progress may not exceed the file size. With fileSize 1000, a value of 1200 throws
        // IllegalArgumentException and keeps the old count, while 1000 is accepted.
        Preconditions.checkArgument(transfered <= fileSize);
        bytesTransfered = transfered;
    }

    @Override
    public int getBytesTransfered() {
        return bytesTransfered;
    }

    @Override
    public String toString() {
        // Multi-line dump that starts with a newline, so it begins on its own line when appended
        // to a log message.
        String newLine = "\n";
        StringBuilder builder = new StringBuilder(newLine);
        builder.append("[[Session context]]").append(newLine);
        builder.append("id: ").append(getId()).append(newLine);
        builder.append("direction: ").append(getDirection()).append(newLine);
        builder.append("chatId: ").append(getChatId()).append(newLine);
        builder.append("inserted at: ").append(getInsertedTimestamp()).append(newLine);
        builder.append("remote uri: ").append(getRemoteUri()).append(newLine);
        builder.append("content type: ").append(getContentType()).append(newLine);
        builder.append("state: ").append(getState()).append(newLine);
        builder.append("reason: ").append(getReason()).append(newLine);
        builder.append("filepath: ").append(getFilePath()).append(newLine);
        builder.append("filesize: ").append(getFileSize()).append(newLine);
        builder.append("type: ").append(getType()).append(newLine);
        builder.append("bytesTransfered: ").append(getBytesTransfered());
        return builder.toString();
    }
}
