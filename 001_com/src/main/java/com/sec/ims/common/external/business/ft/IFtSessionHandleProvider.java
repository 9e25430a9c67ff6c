/*
 * Looks up stored file transfers by id, by a range of messages in a chat, or by count, and lets
 * observers follow changes to the store. The type parameter fixes what each lookup returns, so one
 * contract serves both read-only IFtInfo views and actionable handles. Only getSession by id
 * answers synchronously. The other queries deliver their result or failure through a callback, and
 * even the async lookup by id delivers its single transfer inside a collection. The declared
 * IllegalArgumentException covers a missing listener or argument. Observers always receive
 * IFtInfo, whatever the handle type.
 */
package com.sec.ims.common.external.business.ft;

import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;

/**
 * This interface provides access to the all existing file transfer sessions.
 */
public interface IFtSessionHandleProvider<HandleType extends IFtInfo> {

    /**
     * Single-value callback used for the chat session count; unlike IAsyncDataLoad, its failure
     * path carries no reason.
     */
    public interface ArbitraryDataLoad<T> {
        void onDataReady(T result);
        void onFailure();
    }

    /**
     * Returns entire file transfer info object
     *
     * @param ftId of File Transfer to request
     * @throws TransferNotFoundException if the transfer is not available
     */
    HandleType getSession(Long ftId) throws TransferNotFoundException;

    /**
     * Executes async fetching of the file transfer with the given id
     *
     * @param listener method for retrieving the results of query
     * @throws IllegalArgumentException if listener is not provided
     */
    void getSession(final Long id,
                    final IAsyncDataLoad<HandleType> listener) throws IllegalArgumentException;

    /**
     * Executes async fetching of all file transfers inside selected range of messages
     *
     * @param chat container identifier
     * @param fromId message identifier which belongs to returned transfer
     * @param toId message identifier which belongs to returned transfer
     * @param listener method for retrieving the results of query
     * @throws IllegalArgumentException if any of arguments is null
     */
    void getSessionsOfChat(final String chat,
                           final Long fromId, final Long toId,
                           final IAsyncDataLoad<HandleType> listener) throws IllegalArgumentException;

    /**
     * Gain count of sessions inside selected chat
     *
     * @param chat identifier
     * @param listener for count retrieval
     * @throws IllegalArgumentException if any of arguments is null
     */
    void getCountOfChatSessions(final String chat,
                                final ArbitraryDataLoad<Long> listener) throws IllegalArgumentException;

    /**
     * Registers observer to be notified each time when new file transfer entries are available
     * in database for the observer
     *
     * @param observer which wishes to be notified when new data available
     * @throws IllegalArgumentException if listener is not provided
     */
    void register(final IStoreObserver<IFtInfo> observer) throws IllegalArgumentException;

}
