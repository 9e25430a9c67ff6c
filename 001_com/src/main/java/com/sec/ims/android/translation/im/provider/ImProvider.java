/*
 * Read-only content provider of the chat history. Each query URI picks one of the query proxies,
 * which ask the IM and FT business APIs on the business thread, and the rows come back as a
 * GenericCursor with the translator of that row type. A cursor's observers are kept by the
 * ObserverNotifier under the cursor's URI, and every IM or FT event notifies each URI that a
 * cursor was handed out for. Counts are read from the cursor's getCount(). onStart fetches the
 * business APIs; before it, and after onStop, queries return null. insert, update and delete
 * throw UnsupportedOperationException.
 */
package com.sec.ims.android.translation.im.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.translation.TranslationContentProvider;
import com.sec.ims.android.translation.im.cache.ImCacheProvider;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.android.translation.im.provider.queryproxy.BaseQueryProxy;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryAutoAcceptFt;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryChatObjects;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryFileTransfer;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryFileTransfersInChat;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryMessage;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryMessagesCountInChat;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryMessagesInChat;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryMessagesWithFt;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryParticipantsInChat;
import com.sec.ims.android.translation.im.provider.queryproxy.QuerySingleChatObject;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryUnreadMessagesCount;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryUnreadMessagesCountInChat;
import com.sec.ims.android.translation.im.provider.queryproxy.QueryUnreadMessagesInChat;
import com.sec.ims.android.translation.im.provider.translators.AutoAcceptFtSettingWrapper;
import com.sec.ims.android.translation.im.provider.translators.ChatWrapper;
import com.sec.ims.android.translation.im.provider.translators.FtInfoWrapper;
import com.sec.ims.android.translation.im.provider.translators.ImDataTranslator;
import com.sec.ims.android.translation.im.provider.translators.ImDataWrapper;
import com.sec.ims.android.translation.im.provider.translators.MessageOrFtInfoWrapper;
import com.sec.ims.android.translation.im.provider.translators.MessageWrapper;
import com.sec.ims.android.translation.im.provider.translators.ParticipantWrapper;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.common.Identifiable;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.events.FtEvent;
import com.sec.ims.common.external.business.ft.events.IFtPreferenceChanged;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.modules.im.business.events.ImEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * State set in onStart is read by query, which content providers run on binder threads. mIm is the
 * only field made volatile, and it gates every query.
 */
public class ImProvider extends TranslationContentProvider {

    private static final String TAG = ImProvider.class.getSimpleName();

    /**
     * Only URIs with this authority can match sMatcher. A URI with any other authority falls to
     * the default case of query.
     */
    public static final String AUTHORITY = "com.samsung.rcs.im";

    /**
     * Match codes for sMatcher, one per URI pattern. They only need to differ from each other and
     * from UriMatcher.NO_MATCH, which is -1.
     */
    private static final int CHATS = 1;
    private static final int CHAT = 2;
    private static final int CHAT_MESSAGES = 3;
    private static final int CHAT_MESSAGES_COUNT = 4;
    private static final int CHAT_UNREAD = 5;
    private static final int CHAT_UNREAD_COUNT = 6;
    private static final int CHAT_PARTICIPANTS = 7;
    private static final int CHAT_FILE_TRANSFERS = 8;
    private static final int CHAT_MESSAGES_WITH_FT = 9;
    private static final int MESSAGE = 10;
    private static final int UNREAD_COUNT = 11;
    private static final int FILE_TRANSFER = 12;
    private static final int AUTO_ACCEPT_FT = 13;

    /**
     * The root starts as NO_MATCH, so a URI that fits none of the patterns below yields -1 and
     * reaches the default branch of query.
     */
    private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "*" matches any single segment, so segment 1 of every chats/ URI is the chat key given
        // to the query proxy. For example, chats/abc/unread/count gives path.get(1) = "abc" and
        // the code CHAT_UNREAD_COUNT.
        sMatcher.addURI(AUTHORITY, "chats", CHATS);
        sMatcher.addURI(AUTHORITY, "chats/*", CHAT);
        sMatcher.addURI(AUTHORITY, "chats/*/messages", CHAT_MESSAGES);
        sMatcher.addURI(AUTHORITY, "chats/*/messages/count", CHAT_MESSAGES_COUNT);
        sMatcher.addURI(AUTHORITY, "chats/*/unread", CHAT_UNREAD);
        sMatcher.addURI(AUTHORITY, "chats/*/unread/count", CHAT_UNREAD_COUNT);
        sMatcher.addURI(AUTHORITY, "chats/*/participants", CHAT_PARTICIPANTS);
        sMatcher.addURI(AUTHORITY, "chats/*/filetransfers", CHAT_FILE_TRANSFERS);
        sMatcher.addURI(AUTHORITY, "chats/*/items", CHAT_MESSAGES_WITH_FT);
        // messages/unread/count cannot be taken as MESSAGE, because "#" matches digits only.
        // messages/42 is MESSAGE with the id 42.
        sMatcher.addURI(AUTHORITY, "messages/unread/count", UNREAD_COUNT);
        sMatcher.addURI(AUTHORITY, "messages/#", MESSAGE);
        sMatcher.addURI(AUTHORITY, "filetransfers/#", FILE_TRANSFER);
        // Exact text, so no path segment is read for this code.
        sMatcher.addURI(AUTHORITY, "settings/auto_accept_ft", AUTO_ACCEPT_FT);
    }

    /**
     * Shared by every cursor this provider builds. It is keyed by the URI string, the same string
     * stored in mUris and given to each GenericCursor.
     */
    private final IObserverNotifier mNotifier = new ObserverNotifier();
    /**
     * The URIs of the cursors handed out, notified on every IM or FT event.
     */
    private final Set<String> mUris = new CopyOnWriteArraySet<String>();

    /**
     * Set last in onStart and cleared first in onStop. Because the field is volatile, a query
     * thread that reads it as non-null also sees the fields assigned before it in onStart. It must
     * therefore stay the last assignment there.
     */
    private volatile IIm mIm;
    private IChatHandler mChatHandler;
    private IFt mFt;
    private IFtDataProvider mFtDataProvider;
    private IImCache mCache;
    private ISync.IFactory mSyncFactory;
    private IBusinessExecutor mExecutor;
    private IEventBus mEventBus;

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.d(TAG, "onCreate reached");
        // Registers a provider for IImCache with the binder; onStart then asks the injector for
        // IImCache by the same type.
        binder.bind(IImCache.class).toProvider(ImCacheProvider.instance());
    }

    @Override
    public void onStart(IInjector injector) {
        Log.d(TAG, "onStart reached");
        mChatHandler = injector.getInstance(IChatHandler.class);
        mFt = injector.getInstance(IFt.class);
        mFtDataProvider = injector.getInstance(IFtDataProvider.class);
        mCache = injector.getInstance(IImCache.class);
        mSyncFactory = injector.getInstance(ISync.IFactory.class);
        mExecutor = injector.getInstance(IBusinessExecutor.class);
        mEventBus = injector.getInstance(IEventBus.class);
        // mCache.register() and the bus registration both happen before mIm is set. No query can
        // pass the null check before they have run.
        mCache.register();
        mEventBus.register(this);
        mIm = injector.getInstance(IIm.class);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop reached");
        // Cleared before unregistering, so from here on new queries return null.
        mIm = null;
        mEventBus.unregister(this);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Checked before matching. Before onStart or after onStop, even an unknown URI returns
        // null instead of throwing.
        if (mIm == null) {
            Log.w(TAG, "Translation access error.");
            return null;
        }
        // Segment 0 names the collection and segment 1 is the chat key or numeric id. The query
        // string is not among the segments.
        List<String> path = uri.getPathSegments();
        switch (sMatcher.match(uri)) {
            case CHATS:
                // CHATS and UNREAD_COUNT use mIm itself; the other cases use the collaborators
                // assigned beside it in onStart.
                return cursor(uri, new QueryChatObjects(mIm, mSyncFactory, mExecutor), ChatWrapper.get());
            case CHAT:
                return cursor(uri, new QuerySingleChatObject(mCache, path.get(1), mSyncFactory, mExecutor),
                        ChatWrapper.get());
            case CHAT_MESSAGES:
                return cursor(uri, new QueryMessagesInChat(mCache, path.get(1), mSyncFactory, mExecutor),
                        MessageWrapper.get());
            case CHAT_MESSAGES_COUNT:
                return cursor(uri, new QueryMessagesCountInChat(mCache, path.get(1), mSyncFactory, mExecutor),
                        MessageWrapper.get());
            case CHAT_UNREAD:
                return cursor(uri, new QueryUnreadMessagesInChat(mCache, path.get(1), mSyncFactory, mExecutor),
                        MessageWrapper.get());
            case CHAT_UNREAD_COUNT:
                return cursor(uri, new QueryUnreadMessagesCountInChat(mCache, path.get(1), mSyncFactory, mExecutor),
                        MessageWrapper.get());
            case CHAT_PARTICIPANTS:
                return cursor(uri, new QueryParticipantsInChat(mCache, path.get(1), mSyncFactory, mExecutor),
                        ParticipantWrapper.get());
            case CHAT_FILE_TRANSFERS:
                return cursor(uri, new QueryFileTransfersInChat(mFtDataProvider, path.get(1), mSyncFactory, mExecutor),
                        FtInfoWrapper.get());
            case CHAT_MESSAGES_WITH_FT:
                return cursor(uri,
                        new QueryMessagesWithFt(mCache, mFtDataProvider, path.get(1), mSyncFactory, mExecutor),
                        MessageOrFtInfoWrapper.get());
            case MESSAGE:
                // "#" admits only digits, so Long.valueOf can parse this segment. A run of digits
                // beyond the range of long still throws NumberFormatException out of query.
                return cursor(uri, new QueryMessage(mChatHandler, Long.valueOf(path.get(1)), mSyncFactory, mExecutor),
                        MessageWrapper.get());
            case UNREAD_COUNT:
                return cursor(uri, new QueryUnreadMessagesCount(mIm, mSyncFactory, mExecutor), MessageWrapper.get());
            case FILE_TRANSFER:
                return cursor(uri,
                        new QueryFileTransfer(mFtDataProvider, Long.valueOf(path.get(1)), mSyncFactory, mExecutor),
                        FtInfoWrapper.get());
            case AUTO_ACCEPT_FT:
                return cursor(uri, new QueryAutoAcceptFt(mSyncFactory, mExecutor, mFt),
                        AutoAcceptFtSettingWrapper.get());
            default:
                // Reached for any path with no pattern, such as chats/abc/messages/1, which has
                // more segments than any chats pattern takes.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Records the URI for change notification, then wraps the proxy and the row wrapper in a
     * GenericCursor keyed by the same URI string. load is called before the cursor is returned.
     */
    private <T extends Identifiable> Cursor cursor(Uri uri, BaseQueryProxy<T> proxy, ImDataWrapper<T> wrapper) {
        // The set keeps one copy of each string, so a URI queried many times is notified once per
        // event. URIs that differ only in their query string are separate entries.
        mUris.add(uri.toString());
        GenericCursor<T> cursor = new GenericCursor<T>(mNotifier, uri.toString(), proxy,
                new ImDataTranslator<T>(wrapper));
        cursor.load();
        return cursor;
    }

    /**
     * The event's content is not read: any IM event, whatever chat it concerns, notifies every
     * recorded URI.
     */
    @Subscribe
    public void onImEvent(ImEvent event) {
        notifyUris();
    }

    /**
     * Any FT event, of any payload type, notifies every recorded URI in the same way.
     */
    @Subscribe
    public void onFtEvent(FtEvent<?> event) {
        notifyUris();
    }

    /**
     * A change of FT preference reaches settings/auto_accept_ft this way, along with every other
     * recorded URI.
     */
    @Subscribe
    public void onFtPreferenceChanged(IFtPreferenceChanged event) {
        notifyUris();
    }

    /**
     * Iterates a snapshot of the copy-on-write set. URIs added by a concurrent query during the
     * loop are left for the next event, and no ConcurrentModificationException arises. This class
     * only adds entries, so each event notifies every URI queried since the provider was created.
     */
    private void notifyUris() {
        for (String uri : mUris) {
            mNotifier.notify(uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, matched or not.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws for every URI, so no data can be added through the provider. delete and update
        // below do the same.
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Security.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Security.");
    }
}
