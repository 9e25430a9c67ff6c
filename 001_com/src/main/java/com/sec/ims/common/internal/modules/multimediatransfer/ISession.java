/*
 * Describes a transfer session that links a store handle and an engine handle. It exposes the
 * transferred file, contact, direction, state, cancel reason and timestamps, and it observes
 * session life-cycle events. Nested enums give each direction, transfer state and cancel reason a
 * fixed integer id. Comparisons and lookups go through these ids rather than through enum
 * identity, so any implementation of the matching interface with the same id counts as equal.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;
import com.sec.ims.common.internal.modules.multimediatransfer.business.ISessionLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;

import java.io.File;
import java.net.URI;
import java.util.EnumSet;

public interface ISession<StoreSession, EngineSession> extends IFeature, ISessionLifeCycle.ISessionLifeCycleObserver {
	static enum Priority {
		NORMAL, HIGH
	};

	static enum RequestScope {
		LOCAL, REMOTE
	};

	interface ICancelReason {
		int getId();

		boolean isEqual(ICancelReason cancelReason);
	};

	interface ITransferState {
		int getId();
		boolean isEqual(ITransferState transferState);
	};

	interface IDirection {
		/**
		 * Overloads rather than overrides Object.equals, so a call whose argument is typed as
		 * Object skips this id comparison.
		 */
		boolean equals(IDirection incoming);
		<T extends Enum<T>> boolean equals(IEnumerationWithId<T> incoming);
		int getId();
	};

	static enum Direction implements IDirection {
		INCOMING(0), OUTGOING(1);

		private final int id;

		Direction(int id) {
			this.id = id;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public boolean equals(IDirection obj) {
			return (id == obj.getId());
		}

		@Override
		public <T extends Enum<T>> boolean equals(IEnumerationWithId<T> o) {
			return (id == o.getId());
		}

		/**
		 * Holds the constants in declaration order, so an index equals the id only while the ids
		 * stay 0, 1, and so on without gaps.
		 */
		static private final Direction[] array = EnumSet.allOf(Direction.class).toArray(new Direction[] {});

		public static <T extends Enum<T>> IDirection create(IEnumerationWithId<T> o) {
			// Indexes by id: an id of 1 yields OUTGOING, and an id outside 0..1 throws
			// ArrayIndexOutOfBoundsException.
			return array[o.getId()];
		}
	}

	static enum TransferState implements ITransferState, IEnumerationWithId<TransferState> {

		/**
		 * Ids have a gap: 6 is unused and CANCELLING is 7 while its ordinal is 6, so ids must be
		 * resolved through the reverse map and not by ordinal.
		 */
		CREATED(0), PENDING(1), IN_PROGRESS(2), COMPLETED(3), CANCELED(4),
		QUEUED(5), CANCELLING(7);

		private final int id;
		/**
		 * Maps each id back to its constant; getFromId and both valueOf overloads resolve through
		 * it.
		 */
		private static final ReverseEnumMap<TransferState> map = new ReverseEnumMap<TransferState>(
			TransferState.class);

		TransferState(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		};

		@Override
		public TransferState getFromId(int id) {
			return map.get(id);
		}

		/**
		 * Overloads the static valueOf(String) that every enum has, resolving by numeric id
		 * instead of by name.
		 */
		public static TransferState valueOf(int id) {
			return map.get(id);
		}

		public static TransferState valueOf(ITransferState state) {
			return map.get(state.getId());
		}

		@Override
		public boolean isEqual(ITransferState transferState) {
			// Matches on id only, so a different ITransferState implementation that reports id 3
			// is equal to COMPLETED.
			return (id == transferState.getId());
		}
	};

	static enum CancelReason implements ICancelReason, IEnumerationWithId<CancelReason> {

		/**
		 * Here the ids run from 0 to 11 without gaps, in declaration order.
		 */
		NONE(0), CANCELED_BY_USER(1), CANCELED_BY_REMOTE(2), CANCELED_BY_SYSTEM(3),
		REJECTED_BY_USER(4), REJECTED_BY_REMOTE(5), TIME_OUT(6), LOW_MEMORY(7), TOO_LARGE(8),
		NOT_AUTHORIZED(9), REMOTE_BLOCKED(10), ERROR(11);

		private final int id;

		private static final ReverseEnumMap<CancelReason> map = new ReverseEnumMap<CancelReason>(CancelReason.class);

		CancelReason(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		};

		@Override
		public CancelReason getFromId(int id) {
			return map.get(id);
		}

		public static CancelReason valueOf(int i) {
			return map.get(i);
		}

		/**
		 * Converts any ICancelReason into this enum by its id.
		 */
		public static CancelReason valueOf(ICancelReason incoming) {
			return map.get(incoming.getId());
		}

		@Override
		public boolean isEqual(ICancelReason cancelReason) {
			return (id == cancelReason.getId());
		}
	};

	static enum Type {
		FILE_TRANSFER
	};

	Long getId();
	int getType();

	void setContactUri(URI contactUri);
	URI getContactUri();

	void setFile(File f);
	String getDirectory();
	String getContentPath();
	String getContentName();
	String getContentType();
	/**
	 * Sizes and byte counts are int, so they are bounded by Integer.MAX_VALUE.
	 */
	int getContentSize();
	int getTransferedBytesCount();
	void updateTransferedBytesCount(int bytes);

	IDirection getDirection();

	void setState(ITransferState state);
	ITransferState getState();
	void setReason(ICancelReason cancelReason);
	ICancelReason getReason();

	void setCreationTime(long creationTime);
	long getCreationTime();
	void setLastUpdateTime(long updateTime);
	long getLastUpdateTime();

	void setContactBlocked(boolean isBlocked);
	boolean isContactBlocked();

	String getPrintOut();

	RequestScope cancel();

	EngineSession getEngineHandle();
	StoreSession getStoreHandle();

	void cleanUp();

	boolean isValid();

	void doFinalize();
}
