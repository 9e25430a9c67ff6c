/*
 * Keeps an in-memory copy of the chat list, keyed by chat id, so reads do not go back to IIm
 * storage each time. The copy is filled once by a two-step load (the count, then that many chats)
 * run on the business thread. After that, event bus subscribers keep it current as chats are
 * inserted, updated, unblocked, deleted or all cleared. mState tracks the load: register() moves
 * it from the none state to the loading state by subscribing to the bus and starting the
 * asynchronous load. The load's completion switches it to the full state and posts
 * CacheReadyEvent. Reads call prepareCache first, which asks the current state for its successor.
 */
package com.sec.ims.android.translation.im.cache;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.im.GenericCache;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.modules.im.business.events.data.ImAllChatsDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatDeletedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatInsertedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatUnblockedEvent;
import com.sec.ims.common.internal.modules.im.business.events.data.ImChatUpdatedEvent;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides Guice's singleton scope, the constructor itself refuses to build a second instance.
 */
@Singleton
public class ImCache implements IImCache {
    private static final String TAG = ImCache.class.getSimpleName();
    /**
     * Counts constructions across the process. Any value above one makes the constructor throw.
     */
    private static int sCreationCounter = 0;

    /**
     * Capacity handed to GenericCache when the chat cache is created.
     */
    private static final int MAX_CHATS_NUMBER = 200;
    /**
     * Chat id to chat. Loads and bus events write to it; getChats and getChat read from it.
     */
    private GenericCache<String, IChat> mChatCache;
    private IIm mIm;
    private IBusinessExecutor mExecutor;
    private ISync.IFactory mSyncFactory;
    private IEventBus mEventBus;

    // main state machine
    private volatile ICacheState mState = new CacheNoneState();

    /**
     * The counter is bumped before the null checks, so a first construction that fails on a null
     * dependency still counts, and every later attempt throws IllegalStateException.
     */
    @Inject
    public ImCache(IEventBus eventBus, IBusinessExecutor executor, IIm im, ISync.IFactory syncFactory) {
        // only a single instance is allowed
        ++sCreationCounter;
        if (sCreationCounter > 1) {
            throw new IllegalStateException("ImCache cannot be instantiated twice");
        }
        mEventBus = Preconditions.checkNotNull(eventBus);
        mExecutor = Preconditions.checkNotNull(executor);
        mIm = Preconditions.checkNotNull(im);
        mSyncFactory = Preconditions.checkNotNull(syncFactory);
        mChatCache = new GenericCache<>(MAX_CHATS_NUMBER);
    }



    /*
     *  data handling
     */

    private void insertOrUpdateChat(final IChat chat) {
        // Shared by the insert, update and unblock subscribers, all of which store the chat under
        // its id through the same insert call. prepareCache runs before the null check; a null
        // chat then throws NullPointerException.
        prepareCache();
        Preconditions.checkNotNull(chat, "chat is NULL");
        mChatCache.insert(chat.getChatId(), chat);
    }

    private void deleteChat(final String chatId) {
        Preconditions.checkNotNull(chatId, "chatId is null");
        mChatCache.remove(chatId);
    }

    /**
     * Runs on the delete-all event and on unregister. The delete-all event leaves mState untouched,
     * so a ready cache stays ready and simply holds no chats.
     */
    private void clear() {
        mChatCache.removeAll();
    }


    /*
     * Interface implementation
     */

    @Override
    public List<IChat> getChats() {
        // In the none and loading states prepareCache changes nothing, so before CacheReadyEvent
        // this can return an empty or incomplete list.
        prepareCache();
        return mChatCache.getAll();
    }


    @Override
    public List<IChat> getChats(Long offset, Long limit) {
        // Returns one page of the cached list. Both bounds must be non-null, limit is narrowed
        // with intValue, and a page that would run past the end is cut short.
        Preconditions.checkNotNull(offset, "offset is null");
        Preconditions.checkNotNull(limit, "limit is null");
        prepareCache();
        int chatsLimit = 0;
        chatsLimit = limit.intValue();
        List<IChat> chats = null;
        List<IChat> cacheList = mChatCache.getAll();
        int cacheSize = cacheList.size();

        // Returns null rather than an empty list in two cases: the offset is at or beyond the
        // cache size, or the limit is zero or less. A negative offset reaches subList and throws
        // IndexOutOfBoundsException.
        if (offset < cacheSize && chatsLimit > 0) {
            //check for last item
            if (offset + chatsLimit > cacheSize) {
                //items smaller than page
                chatsLimit = (int) (cacheSize - offset);
            }
            // Example: with 200 cached chats, offset 190 and limit 20, 190 + 20 exceeds 200, so
            // chatsLimit becomes 10 and subList(190, 200) returns the last 10. subList gives a
            // view of the list that getAll returned.
            chats = cacheList.subList(offset.intValue(), (int) (offset + chatsLimit));
        }
        return chats;

    }

    @Override
    public IChat getChat(final String chatId) {
        Preconditions.checkNotNull(chatId, "chatId is null");
        prepareCache();
        // Returns whatever GenericCache holds for the id; while the load is still running, a
        // stored chat may not be there yet.
        return mChatCache.get(chatId);
    }

    @Override
    public void addChats(final List<IChat> chats) {
        Preconditions.checkNotNull(chats, "list is NULL");
        // The loader uses this too. Unlike the reads, it never calls prepareCache, so it never
        // changes mState. A null element throws NullPointerException at getChatId().
        for (IChat chat : chats) {
            mChatCache.insert(chat.getChatId(), chat);
        }
    }

    @Override
    public boolean isReady() {
        // True only in the full state, which the asynchronous load sets once its callback has
        // stored the chats.
        return mState.isReady();
    }

    @Override
    public void register() {
        // From the none state this subscribes to the bus and starts the asynchronous load; in the
        // loading or full state it changes nothing. The prepareCache that follows goes to
        // whichever state is now current.
        synchronized (this) {
            mState = mState.register();
            prepareCache();
        }
    }

    private void prepareCache() {
        // The returned state replaces the current one, so a state can move the machine forward
        // from inside a read.
        synchronized (this) {
            mState = mState.prepareCache();
        }
    }

    @Override
    public void unregister() {
        // Unsubscribes from the bus, empties the cache and returns to the none state, so a later
        // register() subscribes again and reloads.
        synchronized (this) {
            mEventBus.unregister(this);
            clear();
            mState = new CacheNoneState();
        }
    }


    /*
     * Event bus subscribers
     */

    @Subscribe
    public void onChatDeleted(final ImChatDeletedEvent evt) {
        Log.d(TAG, "onChatDeleted()");
        // Both the event and its chat must be non-null; the chat is then removed by its id.
        Preconditions.checkNotNull(evt);
        IChat chat = evt.getChat();
        Preconditions.checkNotNull(chat);
        deleteChat(chat.getChatId());
    }

    @Subscribe
    public void onChatInserted(final ImChatInsertedEvent evt) {
        Log.d(TAG, "onChatInserted()");
        Preconditions.checkNotNull(evt);
        IChat chat = evt.getChat();
        // Insert, update and unblock events are handled alike: the event's chat is stored under
        // its id.
        insertOrUpdateChat(chat);
    }

    @Subscribe
    public void onChatUpdated(final ImChatUpdatedEvent evt) {
        Log.d(TAG, "onChatUpdated()");
        Preconditions.checkNotNull(evt);
        IChat chat = evt.getChat();
        insertOrUpdateChat(chat);
    }

    @Subscribe
    public void onChatUnblocked(final ImChatUnblockedEvent evt) {
        Log.d(TAG, "onChatUnblocked()");
        Preconditions.checkNotNull(evt);
        IChat chat = evt.getChat();
        insertOrUpdateChat(chat);
    }

    @Subscribe
    public void onAllChatsDeleted(final ImAllChatsDeletedEvent evt) {
        Log.d(TAG, "onAllChatsDeleted()");
        Preconditions.checkNotNull(evt, "event is null");
        clear();
    }


    /**
     * Receives the result of a load: the loaded chats, or null on error.
     */
    private interface ICallback {
        void onLoaded(final List<IChat> chats);
    }


    /**
     * Implements loading procedure as a 2-step process:
     * <ul>
     * <li>fetch the number of chats from the storage;
     * <li>fetch that many chats and add every chat to the cache.
     * </ul>
     *
     * Two ways of loading are offered:
     * <ul>
     * <li> blocking load: waits until the chats are added to the cache;
     * <li> non-blocking load: returns control to the caller immediately and
     * marks the cache as ready once the chats are added.
     * </ul>
     *
     * Uses {@link IBusinessExecutor} to access storage in business thread.
     */
    private class Loader {

        private Loader() {}

        /**
         * First step: the count is requested on the business thread, and the count callback hands
         * the number straight to queryChats, so the second step starts from inside it. On error
         * the chain stops and the callback receives null.
         */
        private void queryChatCount(final ICallback callback) {
            mExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mIm.getChatsCount(false, new IImDataReceivedCallback<IImData.IImDataCount>() {
                        @Override
                        public void notify(final IImData.IImDataCount chatsData) throws NullPointerException {
                            queryChats(chatsData.getCount(), callback);
                        }

                        @Override
                        public void notifyError(final IImError error) throws NullPointerException {
                            Log.d(TAG, "queryChatCount(), error : " + error.getReason().getInfo());
                            callback.onLoaded(null);
                        }
                    });
                }
            });
        }

        private void queryChats(final Long chatsCount, final ICallback callback) {
            // A count of zero skips storage and reports an empty list at once on the current
            // thread. The caller's callback still runs, so loadAsync still reaches the full state.
            if (0 == chatsCount) {
                callback.onLoaded(new ArrayList<IChat>());
            } else {
                mExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches from offset 0 with the counted number as the limit, passing the
                        // same false flag as the count query. The list is handed to the callback
                        // unchanged.
                        mIm.getChatsList(false, 0L, chatsCount, new IImDataReceivedCallback<IImData.IImDataList<IChat>>() {
                            @Override
                            public void notify(IImData.IImDataList<IChat> chatsData) throws NullPointerException {
                                callback.onLoaded(chatsData.getList());
                            }

                            @Override
                            public void notifyError(final IImError error) throws NullPointerException {
                                Log.d(TAG, "notifyError(), error : " + error.getReason().getInfo());
                                callback.onLoaded(null);
                            }
                        });
                    }
                });
            }
        }

        public void loadSync() {
            final ISync sync = mSyncFactory.createSync();
            queryChatCount(new ICallback() {
                @Override
                public void onLoaded(List<IChat> chats) {
                    // an error is passed as null list
                    if (null != chats) {
                        // Errors arrive as null and are skipped, so a failed load still unblocks
                        // the waiting caller, with nothing added.
                        addChats(chats);
                    }
                    // unblocks execution
                    sync.unlock();
                }
            });
            // blocks until the callback above has run
            sync.lock();
        }

        public void loadAsync() {
            queryChatCount(new ICallback() {
                @Override
                public void onLoaded(List<IChat> chats) {
                    // null check required since an error is passed as null list.
                    // adding this check here is easier than in every callback
                    if (null != chats) {
                        // Chats are stored before the state switch, so by the time isReady()
                        // returns true and CacheReadyEvent is posted, they are in the cache. On
                        // error nothing is added, yet the cache still becomes ready, holding only
                        // chats that arrived through bus events.
                        addChats(chats);
                    }
                    // loading is over, the cache becomes ready
                    boolean ready;
                    synchronized (ImCache.this) {
                        ready = mState instanceof CacheLoadingState;
                        if (ready) {
                            mState = new CacheFullState();
                        }
                    }
                    // notify everyone that cache is ready to answer requests
                    if (ready) {
                        mEventBus.post(new CacheReadyEvent());
                    }
                }
            });
        }
    }

    /**
     * Cache has its own state machine.
     * This interface specifies states and transitions. Main semantic properties of this FSM include:
     * <ul>
     * <li> register requests trigger loading process;
     * <li> after load process is over, cache is "ready", meaning it can serve every request immediately;
     * <li> load is not repeated in case cache is ready.
     * </ul>
     */
    public interface ICacheState {

        public ICacheState register();

        public ICacheState prepareCache();

        public boolean isReady();
    }

    /**
     * Default state of the cache.
     * In this state load process is not initiated yet.
     *
     * If register is invoked, this state triggers load process,
     * and transitions into {@link CacheLoadingState}.
     *
     * If prepare request performed, transition is not triggered,
     * and state remains unchanged.
     */
    public class CacheNoneState implements ICacheState {

        @Override
        public ICacheState register() {
            Log.d(TAG, "CacheNoneState, register()");
            // The cache subscribes before the load starts, so chat events that arrive during the
            // load already update it.
            mEventBus.register(ImCache.this);
            new Loader().loadAsync();
            // Returned right after loadAsync is started. The loader later replaces this loading
            // state with the full state.
            return new CacheLoadingState();
        }

        /**
         *
         * @return the same state it was invoked upon. Essentially,
         * nothing happens when this method is called in this state.
         */
        @Override
        public ICacheState prepareCache() {
            Log.d(TAG, "CacheNoneState, prepareCache()");
            return this;
        }

        /**
         *
         * @return "false" always. Cache cannot serve any requests in this state.
         */
        @Override
        public boolean isReady() {
            Log.d(TAG, "CacheNoneState, isReady()");
            return false;
        }
    }

    /**
     * State of the cache after load process is started.
     * In this state, cache is not ready to serve requests.
     *
     * If prepare request is processed in this state, no transition is performed.
     *
     * Since load is not completed yet, re-registrations are simply discarded.
     *
     * After load process is over, cache is "ready", notifies everyone by posting corresponding event
     * and transitions into {@link CacheFullState}.
     */
    public static class CacheLoadingState implements ICacheState {

        /**
         * Load operation initiated by the register method is still in progress
         *
         * @return the same state in which this method is invoked. No actions are performed.
         */
        @Override
        public ICacheState prepareCache() {
            Log.d(TAG, "CacheLoadingState, prepareCache()");
            return this;
        }

        @Override
        public ICacheState register() {
            Log.d(TAG, "CacheLoadingState, register()");
            return this;
        }

        @Override
        public boolean isReady() {
            Log.d(TAG, "CacheLoadingState, isReady()");
            return false;
        }
    }

    /**
     * State in which cache is registered,
     * which performs blocking load on prepare request.
     *
     * Once blocking load is achieved and cache is populated,
     * it transitions into {@link CacheFullState}.
     */
    public class CacheRegisteredState implements ICacheState {

        @Override
        public ICacheState prepareCache() {
            Log.d(TAG, "CacheRegisteredState, prepareCache()");
            new Loader().loadSync();
            return new CacheFullState();
        }

        @Override
        public ICacheState register() {
            Log.d(TAG, "CacheRegisteredState, register()");
            return this;
        }

        @Override
        public boolean isReady() {
            Log.d(TAG, "CacheRegisteredState, isReady()");
            return false;
        }
    }

    /**
     * Final state of the chart.
     * In this state cache is fully loaded,
     * and it responses to every request directly, performing no actions upon it.
     *
     */
    public static class CacheFullState implements ICacheState {

        @Override
        public ICacheState prepareCache() {
            Log.d(TAG, "CacheFullState, prepareCache()");
            return this;
        }

        @Override
        public ICacheState register() {
            Log.d(TAG, "CacheFullState, register()");
            return this;
        }

        @Override
        public boolean isReady() {
            Log.d(TAG, "CacheFullState, isReady()");
            return true;
        }
    }
}
