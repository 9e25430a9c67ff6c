/*
 * Contract of a stored file-transfer session on top of the common chat item: transfer state and
 * cancel reason, file path and size, type, and byte progress. It also defines the column names the
 * entity maps its fields to, and the FtState enum, whose numeric ids are what gets stored.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.sec.ims.common.internal.modules.common.IChatItem;
import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;

public interface IFtSession extends IChatItem {

    /**
     * Each state's id mirrors the id of the matching ISession.TransferState, so states convert by
     * id across the two enums; ATTACHED uses the fixed id 6.
     */
    public static enum FtState implements ISession.ITransferState, IEnumerationWithId<FtState> {
        CREATED(ISession.TransferState.CREATED.getId()),
        PENDING(ISession.TransferState.PENDING.getId()),
        IN_PROGRESS(ISession.TransferState.IN_PROGRESS.getId()),
        COMPLETED(ISession.TransferState.COMPLETED.getId()),
        CANCELED(ISession.TransferState.CANCELED.getId()),
        QUEUED(ISession.TransferState.QUEUED.getId()),
        ATTACHED(6),
        CANCELLING(ISession.TransferState.CANCELLING.getId());

        /**
         * Reverse lookup from id to constant, used by getFromId and by both valueOf overloads.
         */
        private static final ReverseEnumMap<FtState> map = new ReverseEnumMap<FtState>(FtState.class);
        /**
         * String form used as the database column default for the state field.
         */
        public static final String defaultValue = "0";
        private final int id;

        private FtState(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public FtState getFromId(int id) {
            return map.get(id);
        }

        @Override
        public boolean isEqual(ISession.ITransferState state) {
            // Compares ids only, so an FtState matches the ISession.TransferState with the same id
            // even though they are different enum types.
            return this.id == state.getId();
        }

        public static FtState valueOf(int id) {
            return map.get(id);
        }

        public static FtState valueOf(ISession.ITransferState state) {
            return map.get(state.getId());
        }
    }

    public static final String STATE = "state";
    public static final String REASON = "reason";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_SIZE = "file_size";
    public static final String TYPE = "type";
    public static final String BYTES_TRANSFERED = "bytes_transf";

    public FtState getState();
    public void setState(FtState state);
    public ISession.CancelReason getReason();
	public void setReason(ISession.CancelReason reason);

    public String getFilePath();
    public void setFilePath(String filePath);

    public Integer getFileSize();
    public void setFileSize(Integer fileSize);

    public Integer getType();
    public void setType(Integer type);

    public void setBytesTransfered(Integer transfered);
    public int getBytesTransfered();

    public static interface IFtStoreSession extends IFtSession {
    }
}
