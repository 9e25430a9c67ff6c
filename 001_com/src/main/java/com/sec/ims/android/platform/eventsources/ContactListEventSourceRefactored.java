/*
 * Keeps a cursor over the phone-number rows of the Android contacts provider and turns changes in
 * those rows into contact add, modify and remove events on an event bus. _attach opens the cursor
 * and, on the platform thread, registers a ContentObserver whose callbacks go through
 * scheduleUpdate to a small state machine run on the business thread. That machine delays an
 * UpdateTask by 1000 ms and folds further changes arriving meanwhile into at most one follow-up
 * task. UpdateTask requeries, diffs the old and new cursors by row _ID with a CursorJoiner, groups
 * row changes into ContactBuilder objects and posts one event per affected contact before
 * advancing the state machine. getContacts and getContactById build IContact values straight from
 * query results, and the cursor is guarded by mCursorSynchronized in all of these paths.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorJoiner;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.contact.ContactBuilder;
import com.sec.ims.android.platform.contact.ContactListEventTypes;
import com.sec.ims.android.platform.contact.ContactSeed;
import com.sec.ims.common.external.platform.IContact;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContactListEventSourceRefactored {

	public static final String TAG = ContactListEventSourceRefactored.class.getSimpleName();

	private static final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

	/**
	 * CursorJoiner compares join keys as strings and needs both cursors ascending in that order,
	 * so _ID is cast to text to make the SQL order match; for example ids 9 and 10 sort as "10"
	 * then "9", which is the order the joiner expects.
	 */
	private static final String SORT_ORDER = "CAST(" + ContactsContract.CommonDataKinds.Phone._ID + " AS TEXT) ASC";

	/**
	 * getContactColumns reads five of these columns, while cursorsAreEqual compares the full
	 * column set of the old and new cursors.
	 */
	private static final String[] PROJECTION = new String[]{
		ContactsContract.CommonDataKinds.Phone._ID,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_SOURCE,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.IS_PRIMARY
	};

	/**
	 * Coalescing state for updates: scheduleUpdate is called once per content change and onUpdate
	 * once an UpdateTask has finished, each returning the state to store in mUpdateState, and both
	 * calls run on the business thread.
	 */
	private static interface IUpdateState {

		IUpdateState onUpdate();

		IUpdateState scheduleUpdate();
	}

	/**
	 * A task is outstanding and at least one more change arrived after it was scheduled; when that
	 * task finishes, onUpdate queues a single follow-up task so the late change is picked up.
	 */
	private class StatePending implements IUpdateState {

		@Override
		public IUpdateState scheduleUpdate() {
			/* Ignore -> someone else scheduled an update. */
			return this;
		}

		@Override
		public IUpdateState onUpdate() {
			mBusinessExecutor.schedule(new UpdateTask(), 1000, TimeUnit.MILLISECONDS);

			return new StateScheduled();
		}
	}

	/**
	 * One UpdateTask is queued or running and no change has arrived since; a new change moves to
	 * StatePending instead of queuing a second task, and completion returns to StateIdle.
	 */
	private class StateScheduled implements IUpdateState {

		@Override
		public IUpdateState scheduleUpdate() {
			return new StatePending();
		}

		@Override
		public IUpdateState onUpdate() {
			return new StateIdle();
		}
	}

	/**
	 * No task outstanding: a change schedules an UpdateTask after 1000 ms, so a burst of changes
	 * within that delay is served by one requery; a completion arriving in this state breaks the
	 * Scheduled/Pending pairing and throws.
	 */
	private class StateIdle implements IUpdateState {

		@Override
		public IUpdateState scheduleUpdate() {
			mBusinessExecutor.schedule(new UpdateTask(), 1000, TimeUnit.MILLISECONDS);
			return new StateScheduled();
		}

		@Override
		public IUpdateState onUpdate() {
			throw new IllegalStateException("State has to be Pending or Scheduled while update is performed!");
		}
	}

	/**
	 * Lock for mContactsCursor, held by _attach, _detach, both query methods and UpdateTask.run,
	 * so swapping or closing the cursor in one of them cannot interleave with reads in another.
	 */
	private final Object mCursorSynchronized = new Object();
	private final IBlockingPlatformExecutor mPlatformExecutor;
	private final IBusinessExecutor mBusinessExecutor;
	private final Context mContext;

	private IEventSender mEventBus;
	/**
	 * Current snapshot of phone rows; null before _attach and after _detach, which UpdateTask.run
	 * checks to skip its work.
	 */
	private Cursor mContactsCursor = null;
	/**
	 * Replaced only on the business thread, by scheduleUpdate's runnable and by UpdateTask.inform.
	 */
	private IUpdateState mUpdateState;

	/**
	 * Created on the platform thread by _attach and moved from the old cursor to the new one by
	 * each UpdateTask.run.
	 */
	private ContentObserver mObserver = null;

	@Inject
	public ContactListEventSourceRefactored(Context context, IBusinessExecutor businessExecutor, IBlockingPlatformExecutor platformExecutor) {
		this.mContext = context;
		this.mPlatformExecutor = platformExecutor;
		this.mBusinessExecutor = businessExecutor;
		this.mUpdateState = new StateIdle();
	}

	/**
	 * Must run before getContacts, which rejects a null cursor; the cursor is opened synchronously
	 * under the lock, while creating and registering the observer is handed to the platform
	 * thread.
	 */
	public void _attach(IEventSender eventBus) {
		synchronized (this.mCursorSynchronized) {
			this.mEventBus = eventBus;

			this.mContactsCursor = this.createContactCursor(this.mContext, null, null);

			// The observer is built on the platform thread so that new Handler() binds to that
			// thread's Looper and onChange callbacks are delivered there.
			this.mPlatformExecutor.executeInPlatformThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "executing _attach in platform thread.");
					/* Register for updates. */
					ContactListEventSourceRefactored.this.mObserver = new ContentObserver(new Handler()) {

						// A provider change only requests an update; the requery itself happens
						// later in UpdateTask.
						@Override
						public void onChange(boolean selfChange) {
							ContactListEventSourceRefactored.this.scheduleUpdate();
						}
					};

					ContactListEventSourceRefactored.this.mContactsCursor.registerContentObserver(ContactListEventSourceRefactored.this.mObserver);
				}
			});
		}
	}

	/**
	 * Unregistering is queued to the platform thread while the cursor is closed and cleared at
	 * once under the lock; afterwards UpdateTask.run sees a null cursor and returns no changes,
	 * and getContacts fails its null check.
	 */
	public void _detach() {
		synchronized (this.mCursorSynchronized) {
			if (this.mContactsCursor != null) {
				this.mPlatformExecutor.executeInPlatformThread(new Runnable() {

					@Override
					public void run() {
						Log.d(TAG, "executing _detach in platform thread.");
						/* Unregister the observer from the cursor. */
						ContactListEventSourceRefactored.this.mContactsCursor.unregisterContentObserver(ContactListEventSourceRefactored.this.mObserver);
					}
				});

				this.mContactsCursor.close();
				this.mContactsCursor = null;
			}
		}
	}

	/**
	 * Rebuilds the full contact list from the current cursor, merging phone rows of the same
	 * contact into one builder; rows with a null number, contact id or display name are skipped,
	 * and with no rows an immutable empty list is returned.
	 */
	public List<IContact> getContacts() {
		synchronized (this.mCursorSynchronized) {
			Preconditions.checkNotNull(this.mContactsCursor);
			List<IContact> tempContacts;

			/* No entries available. */
			if (!this.mContactsCursor.moveToFirst()) {
				tempContacts = Collections.emptyList();
			} else {
				List<ContactBuilder> tempContactsBuilder = new ArrayList<ContactBuilder>();
				tempContacts = new ArrayList<IContact>();

				/* Used to speed up operations */
				Map<String, Integer> columns = this.getContactColumns(this.mContactsCursor);

				do {
					if (this.isCursorDataValid(this.mContactsCursor, columns) == false) {
						// continue inside a do-while jumps to the moveToNext condition, so a
						// skipped row still advances the cursor.
						continue;
					}

					ContactSeed seed = this.generateContactSeed(this.mContactsCursor, columns);

					/* Try to save data into an existing contact. */
					ContactBuilder contact = this.getContactInfo(tempContactsBuilder, seed);
					if (contact != null) {
						contact.appendCache(seed);
						/* Contact already exists */
						IContact temp = contact.build();
						// The rebuilt contact replaces the earlier copy found by IContact equality
						// and is appended at the end, keeping one entry per contact with its
						// latest data; if no equal entry is found the rebuilt contact is not
						// added.
						int index = tempContacts.indexOf(temp);
						/* Seed can be outdated -> try to replace it. */
						if (index >= 0) {
							tempContacts.remove(index);
							tempContacts.add(temp);
						}
					} else {
						/* Generate a contact and add it to the list. */
						contact = ContactBuilder.create(seed);
						/* Add data to builder. */
						contact.appendCache(seed);
						/* Add the builder to the list. */
						tempContactsBuilder.add(contact);
						// computeCache runs once when the builder is created; later rows for the
						// same contact only call appendCache before build.
						contact.computeCache();
						/* Temp contact list */
						tempContacts.add(contact.build());
					}

				} while (this.mContactsCursor.moveToNext());
			}

			return tempContacts;
		}
	}

	/**
	 * 
	 * @param contactId
	 * @return IContact associated to the given id.
	 * @throws UnknownContactException
	 *             -> Throws exception when a user can't be found.
	 */
	public IContact getContactById(String contactId) throws UnknownContactException {
		// Runs its own query filtered by contact id and does not read mContactsCursor, yet holds
		// the shared lock. All valid rows merge into one builder; no rows, or only invalid ones,
		// throw UnknownContactException, and a row whose id differs from contactId aborts with a
		// RuntimeException. The cursor is closed in the finally block on every path.
		synchronized (this.mCursorSynchronized) {
			Cursor cursor = this.createContactCursor(this.mContext, "CONTACT_ID=?", new String[]{contactId});

			try {

				ContactBuilder contact = null;

				if (cursor != null && cursor.moveToFirst()) {
					Map<String, Integer> columns = this.getContactColumns(cursor);

					do {
						/* Check the entry for validity. */
						if (this.isCursorDataValid(cursor, columns) == false) {
							continue;
						}
						/* Get the contact id */
						String tempId = cursor.getString(columns.get(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
						/* ContactId does not match the requested. */
						if (tempId.equals(contactId) == false) {
							throw new RuntimeException("Caught wrong id in a query.");
						}
						/* Generate a seed. */
						ContactSeed temp = this.generateContactSeed(cursor, columns);

						// The first valid row creates the builder; every valid row, that first one
						// included, is then appended to it.
						if (contact == null) {
							contact = ContactBuilder.create(temp);
						}
						contact.appendCache(temp);
					} while (cursor.moveToNext());

					if (contact == null) {
						throw new UnknownContactException();
					}

					contact.computeCache();

					return contact.build();
				} else {
					throw new UnknownContactException();
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * null where and whereArgs select every phone row; the shared projection and sort order keep
	 * any two cursors comparable for cursorsAreEqual and CursorJoiner.
	 */
	private Cursor createContactCursor(Context context, String where, String[] whereArgs) {
		ContentResolver cr = context.getContentResolver();
		return cr.query(CONTENT_URI, PROJECTION, where, whereArgs, SORT_ORDER);
	}

	/**
	 * Resolves the five read columns to indexes once per cursor so the per-row readers avoid
	 * repeated name lookups.
	 */
	private Map<String, Integer> getContactColumns(Cursor cursor) {
		Map<String, Integer> columns = Maps.newHashMap();
		/* Phone Number */
		columns.put(ContactsContract.CommonDataKinds.Phone.NUMBER, cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		/* ContactId */
		columns.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
		/* DisplayName */
		columns.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		/* IsPrimary */
		columns.put(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
		/* Index */
		columns.put(ContactsContract.CommonDataKinds.Phone._ID, cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
		return columns;
	}

	/**
	 * Reads one row into a ContactSeed; callers check isCursorDataValid first so the seed's text
	 * fields are not null.
	 */
	private ContactSeed generateContactSeed(Cursor nc, Map<String, Integer> columns) {
		/* Phone Number */
		String num = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.NUMBER));
		/* ContactId */
		String cid = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
		/* DisplayName */
		String dn = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		/* IsPrimary */
		int prim = nc.getInt(columns.get(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
		/* Index */
		int idx = nc.getInt(columns.get(ContactsContract.CommonDataKinds.Phone._ID));
		return new ContactSeed(idx, num, cid, dn, prim);
	}

	/**
	 * Reads the same five fields as generateContactSeed; the two ints are autoboxed and so never
	 * null, which leaves number, contact id and display name as the values that decide validity.
	 */
	private boolean isCursorDataValid(Cursor nc, Map<String, Integer> columns) {
		/* Phone Number */
		String num = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.NUMBER));
		/* ContactId */
		String cid = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
		/* DisplayName */
		String dn = nc.getString(columns.get(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		/* IsPrimary */
		int prim = nc.getInt(columns.get(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
		/* Index */
		int idx = nc.getInt(columns.get(ContactsContract.CommonDataKinds.Phone._ID));
		/* Are the values valid? */
		return isValid(idx, num, cid, dn, prim);
	}

	/**
	 * True when no argument is null; an empty argument list yields true.
	 */
	private boolean isValid(Object... data) {
		boolean ret = true;
		for (Object obj : data) {
			if (obj == null) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Called from the observer's onChange; hops to the business thread so that mUpdateState is
	 * only read and replaced there.
	 */
	private void scheduleUpdate() {
		this.mBusinessExecutor.executeInBusinessThread(new Runnable() {

			@Override
			public void run() {
				ContactListEventSourceRefactored.this.mUpdateState = ContactListEventSourceRefactored.this.mUpdateState.scheduleUpdate();
			}
		});
	}

	/* Update task */

	private class UpdateTask implements ICrossThreadTask {

		/**
		 * Annotated as step 1, on the resource thread: under the lock it opens a fresh cursor,
		 * moves the observer onto it, diffs the old cursor against it, then closes the old one and
		 * keeps the new. The diff must come before close because CursorJoiner walks the old
		 * cursor. A detached source yields an empty list, so the later steps send nothing but
		 * still advance the update state.
		 */
		@InvokeIn(order = 1, thread = ThreadType.RESOURCE)
		public List<ContactBuilder> run() {
			synchronized (ContactListEventSourceRefactored.this.mCursorSynchronized) {

				if (ContactListEventSourceRefactored.this.mContactsCursor == null) {
					return Collections.emptyList();
				}

				Log.d(TAG, "executing UpdateTask in resource thread.");

				Cursor newCursor = ContactListEventSourceRefactored.this.createContactCursor(ContactListEventSourceRefactored.this.mContext, null, null);

				ContactListEventSourceRefactored.this.mContactsCursor.unregisterContentObserver(ContactListEventSourceRefactored.this.mObserver);
				newCursor.registerContentObserver(ContactListEventSourceRefactored.this.mObserver);

				List<ContactBuilder> ret = ContactListEventSourceRefactored.this.getChagesFromCursors(ContactListEventSourceRefactored.this.mContactsCursor, newCursor);

				ContactListEventSourceRefactored.this.mContactsCursor.close();
				ContactListEventSourceRefactored.this.mContactsCursor = newCursor;

				return ret;
			}
		}

		/**
		 * Step 2: computeCache on each builder gives its event type, and builders returning null
		 * are left out; two builders producing equal contacts would overwrite a map entry, so that
		 * case throws a RuntimeException.
		 */
		@InvokeIn(order = 2, thread = ThreadType.RESOURCE)
		public Map<IContact, ContactListEventTypes> generateContacts(List<ContactBuilder> contacts) {
			Map<IContact, ContactListEventTypes> mappedEvents = new HashMap<IContact, ContactListEventTypes>();

			for (ContactBuilder builder : contacts) {
				ContactListEventTypes target = builder.computeCache();
				IContact contact = builder.build();

				if (target != null) {
					if (mappedEvents.put(contact, target) != null) {
						throw new RuntimeException("Already mapped contact.");
					}
				}
			}
			return mappedEvents;
		}

		/**
		 * Step 3, on the business thread: posts one event per map entry in HashMap order, not
		 * cursor order, typed by its event kind, then advances mUpdateState, which may queue the
		 * next task if changes arrived meanwhile; an unknown event type throws before the state is
		 * advanced.
		 */
		@InvokeIn(order = 3, thread = ThreadType.BUSINESS)
		public void inform(Map<IContact, ContactListEventTypes> contacts) {
			for (Map.Entry<IContact, ContactListEventTypes> entry : contacts.entrySet()) {
				ContactListEventTypes target = entry.getValue();
				final IContact contact = entry.getKey();
				if (target.equals(ContactListEventTypes.CONTACT_LIST_EVENT_REMOVED)) {
					Log.df(TAG, "Sending CONTACT_LIST_EVENT_REMOVED %s", contact);

					ContactListEventSourceRefactored.this.mEventBus.post(new IContactList.IContactListRemEvent() {

						@Override
						public IContact getContact() {
							return contact;
						}
					});

				} else if (target.equals(ContactListEventTypes.CONTACT_LIST_EVENT_MOD)) {
					Log.df(TAG, "Sending CONTACT_LIST_EVENT_MOD %s", contact);

					ContactListEventSourceRefactored.this.mEventBus.post(new IContactList.IContactListModEvent() {

						@Override
						public IContact getContact() {
							return contact;
						}
					});
				} else if (target.equals(ContactListEventTypes.CONTACT_LIST_EVENT_ADDED)) {
					Log.df(TAG, "Sending CONTACT_LIST_EVENT_ADDED %s", contact);

					ContactListEventSourceRefactored.this.mEventBus.post(new IContactList.IContactListAddEvent() {

						@Override
						public IContact getContact() {
							return contact;
						}
					});
				} else {
					throw new RuntimeException("Illegal event used.");
				}
			}
			/* Process done */
			ContactListEventSourceRefactored.this.mUpdateState = ContactListEventSourceRefactored.this.mUpdateState.onUpdate();
		}

		@Override
		public void onErrorInResourceThread(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns per-contact builders describing the changes between two snapshots, or logs both
	 * headers and reports no changes if their column sets differ. Rows are matched by _ID: LEFT
	 * rows exist only in the old cursor and become removals, RIGHT rows only in the new one and
	 * become additions, and BOTH rows are judged by validity on each side. For example, a row
	 * valid before but with a null number now counts as removed, and a row invalid on both sides
	 * is ignored.
	 */
	private List<ContactBuilder> getChagesFromCursors(Cursor oldCursor, Cursor newCursor) {
		if (!cursorsAreEqual(oldCursor, newCursor)) {
			Log.wf(TAG, "Passed cursors aren't the same [");
			Log.df(TAG, "\tOld Cursor headers: %s", Arrays.toString(oldCursor.getColumnNames()));
			Log.df(TAG, "\tNew Cursor headers: %s", Arrays.toString(newCursor.getColumnNames()));
			Log.wf(TAG, "]");
			return Collections.emptyList();
		}

		// Both cursors are already sorted by _ID as text through SORT_ORDER, as the joiner needs;
		// while iterating, it positions each cursor on the current row.
		CursorJoiner cursorJoiner = new CursorJoiner(oldCursor, new String[]{ContactsContract.CommonDataKinds.Phone._ID}, newCursor, new String[]{ContactsContract.CommonDataKinds.Phone._ID});

		List<ContactBuilder> data = new LinkedList<ContactBuilder>();

		Map<String, Integer> oldColumns = this.getContactColumns(oldCursor);
		Map<String, Integer> newColumns = this.getContactColumns(newCursor);

		for (CursorJoiner.Result joinerResult : cursorJoiner) {
			switch (joinerResult) {
				case RIGHT:
					if (this.isCursorDataValid(newCursor, newColumns)) {
						addContactAddEvent(this.generateContactSeed(newCursor, newColumns), data);
					}
					break;
				case LEFT:
					if (this.isCursorDataValid(oldCursor, oldColumns)) {
						addContactRemovedEvent(this.generateContactSeed(oldCursor, oldColumns), data);
					}
					break;
				case BOTH:
					if (this.isCursorDataValid(oldCursor, oldColumns) && !this.isCursorDataValid(newCursor, newColumns)) {

						addContactRemovedEvent(this.generateContactSeed(oldCursor, oldColumns), data);

					} else if (!this.isCursorDataValid(oldCursor, oldColumns) && this.isCursorDataValid(newCursor, newColumns)) {

						addContactAddEvent(this.generateContactSeed(newCursor, newColumns), data);

					} else if (this.isCursorDataValid(oldCursor, oldColumns) && this.isCursorDataValid(newCursor, newColumns)) {

						addContactModificationEvent(this.generateContactSeed(oldCursor, oldColumns), this.generateContactSeed(newCursor, newColumns), data);
					}
					break;
			}
		}
		return data;
	}

	/**
	 * Compares column names as sets, independent of order, by sorting both arrays in place before
	 * comparing them.
	 */
	private boolean cursorsAreEqual(Cursor oldCursor, Cursor newCursor) {
		String[] oldColumns = oldCursor.getColumnNames();
		String[] newColumns = newCursor.getColumnNames();

		Arrays.sort(oldColumns);
		Arrays.sort(newColumns);

		return Arrays.equals(oldColumns, newColumns);
	}

	/**
	 * Records a removed row in the builder of its contact, creating and appending one if none
	 * matches the seed; updateInfo also refreshes that builder's info from the seed.
	 */
	private void addContactRemovedEvent(ContactSeed contactSeed, List<ContactBuilder> data) {
		ContactBuilder contact = this.getContactInfo(data, contactSeed);
		boolean contactAdd = false;
		if (contact == null) {
			contactAdd = true;
			contact = ContactBuilder.create(contactSeed);
		}
		contact.appendRemCache(contactSeed);
		contact.updateInfo(contactSeed);

		if (contactAdd) {
			data.add(contact);
		}
	}

	/**
	 * Same steps as addContactRemovedEvent, but the row is recorded as added.
	 */
	private void addContactAddEvent(ContactSeed contactSeed, List<ContactBuilder> data) {
		ContactBuilder contact = this.getContactInfo(data, contactSeed);
		boolean contactAdd = false;
		if (contact == null) {
			contactAdd = true;
			contact = ContactBuilder.create(contactSeed);
		}
		contact.appendAddCache(contactSeed);
		contact.updateInfo(contactSeed);

		if (contactAdd) {
			data.add(contact);
		}
	}

	/**
	 * Handles a row whose _ID exists in both snapshots. If its contact id changed, the row is
	 * removed from the old contact's builder and added to the new contact's. With the same contact
	 * id only the new builder is used: it gets a removal of the old data plus a modification when
	 * the data differs, or else a plain cache entry.
	 */
	private void addContactModificationEvent(ContactSeed oldContactSeed, ContactSeed newContactSeed, List<ContactBuilder> data) {
		ContactBuilder oldContact = this.getContactInfo(data, oldContactSeed);
		ContactBuilder newContact = this.getContactInfo(data, newContactSeed);

		boolean oldContactAdd = false;
		boolean newContactAdd = false;
		boolean contactsDoNotDiffer = false;

		if (oldContact == null) {
			oldContactAdd = true;
			oldContact = ContactBuilder.create(oldContactSeed);
		}

		if (newContact == null) {
			newContactAdd = true;
			newContact = ContactBuilder.create(newContactSeed);
		}

		if (!oldContactSeed.equalContactId(newContactSeed)) {
			oldContact.appendRemCache(oldContactSeed);
			newContact.appendAddCache(newContactSeed);
		} else {
			if (!oldContactSeed.equalContactData(newContactSeed)) {
				newContact.appendRemCache(oldContactSeed);
				newContact.appendModCache(newContactSeed);
				contactsDoNotDiffer = true;
			} else {
				newContact.appendCache(newContactSeed);
				contactsDoNotDiffer = true;
			}
		}

		// A freshly created old builder is stored only when the contact ids differed, since
		// otherwise nothing was recorded in it.
		if (oldContactAdd && !contactsDoNotDiffer) {
			data.add(oldContact);
		}

		if (newContactAdd) {
			data.add(newContact);
		}
	}

	/**
	 * List.indexOf calls contactSeed.equals on each builder, so the match rule is ContactSeed's
	 * equals; returns null when nothing matches.
	 */
	private ContactBuilder getContactInfo(List<ContactBuilder> data, ContactSeed contactSeed) {
		int existingContactIndex = data.indexOf(contactSeed);
		return existingContactIndex >= 0 ? data.get(existingContactIndex) : null;
	}
}
