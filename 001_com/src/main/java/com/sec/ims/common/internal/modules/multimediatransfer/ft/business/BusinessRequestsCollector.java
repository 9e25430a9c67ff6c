/*
 * Single entry point for file-transfer requests, covering both the public API (sending, attaching,
 * querying and deleting transfers) and per-session actions such as accept, cancel and resend. It
 * holds no logic of its own: every call is forwarded unchanged to the current IFtBusinessRequests
 * strategy, and change() replaces that strategy at runtime. The class is bound as a Guice
 * singleton, so every holder sees the same delegate and a swap takes effect for all callers on
 * their next call. Return values and exceptions come straight from the delegate.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.IFtSessionHandleProvider;
import com.sec.ims.common.external.business.ft.IFtUserSettings;
import com.sec.ims.common.external.business.ft.IStoreObserver;
import com.sec.ims.common.external.business.ft.events.IAttachedFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;
import com.sec.ims.common.internal.modules.multimediatransfer.TransferModule;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtConfiguration;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtPreferenceManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.IBusinessRequestsHandlerStrategyController;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Collection;

@Singleton
public class BusinessRequestsCollector implements IFt, ISessionController, IBusinessRequestsHandlerStrategyController {

    /**
     * The current strategy. It is never null, because both the constructor and change() reject
     * null, and it is not final because change() reassigns it.
     */
    private IFtBusinessRequests mService;

    @Inject
    public BusinessRequestsCollector(IFtBusinessRequests service) {
        mService = Preconditions.checkNotNull(service);
    }

    @Override
    public void register(IStoreObserver<IFtInfo> observer) throws IllegalArgumentException {
        mService.register(observer);
    }

    /**
     * Synchronous lookup that lets TransferNotFoundException from the delegate through when no
     * transfer has this id; the overload below delivers its result through a listener instead.
     */
    @Override
    public IFileTransfer getSession(Long id) throws TransferNotFoundException {
        return mService.getSession(id);
    }

    @Override
    public void getSession(Long sessionId, IAsyncDataLoad<IFileTransfer> listener) throws IllegalArgumentException {
        mService.getSession(sessionId, listener);
    }

    /**
     * Offset and limit are passed through untouched, so the paging rules are those of the current
     * strategy.
     */
    @Override
    public void getSessionsOfChat(String chatId, Long offset, Long limit, IAsyncDataLoad<IFileTransfer> listener) throws IllegalArgumentException {
        mService.getSessionsOfChat(chatId, offset, limit, listener);
    }

    @Override
    public void getCountOfChatSessions(String mChatId, IFtSessionHandleProvider.ArbitraryDataLoad<Long> listener) throws IllegalArgumentException {
        mService.getCountOfChatSessions(mChatId, listener);
    }

    @Override
    public void sendFile(String filePath, URI contactUri, int ftSubType, IOutgoingFtEventsListener observer) {
        mService.sendFile(filePath, contactUri, ftSubType, observer);
    }

    /**
     * The sendFile and sendFiles overloads differ only in whether they take one or several files
     * and recipients; all of them forward the subtype and listener as given.
     */
    @Override
    public void sendFile(String filePath, Collection<URI> contactUris, int ftSubType, IOutgoingFtEventsListener observer) {
        mService.sendFile(filePath, contactUris, ftSubType, observer);
    }

    @Override
    public void sendFiles(Collection<String> filePath, URI contactUri, int ftSubType, IOutgoingFtEventsListener observer) {
        mService.sendFiles(filePath, contactUri, ftSubType, observer);
    }

    @Override
    public void sendFiles(Collection<String> filePath, Collection<URI> contactUris, int ftSubType, IOutgoingFtEventsListener observer) {
        mService.sendFiles(filePath, contactUris, ftSubType, observer);
    }

    @Override
    public void attachFile(String filePath, URI contactUri, int ftSubType, IAttachedFtEventsListener observer) {
        mService.attachFile(filePath, contactUri, ftSubType, observer);
    }

    @Override
    public void delete(Collection<Long> transfers, IFtEventsListener observer) throws IllegalArgumentException {
        mService.delete(transfers, observer);
    }

    /**
     * These getters return the current strategy's objects, and a caller that keeps one still holds
     * it after change() installs another strategy.
     */
    @Override
    public IFtDataProvider getDataProvider() {
        return mService.getDataProvider();
    }

    @Override
    public IFtUserSettings getUserPreferencesController() {
        return mService.getUserPreferencesController();
    }

    @Override
    public IFtPreferenceManager getUserPreferences() {
        return mService.getUserPreferences();
    }

    @Override
    public IFtConfiguration getConfigurationSettings() {
        return mService.getConfigurationSettings();
    }

    /**
     * The ISessionController methods below send per-session actions to the active strategy as
     * well; where a status callback is present, it is handed over for the strategy to call.
     */
    @Override
    public void send(IOutgoingFt session) throws IllegalStateException {
        mService.send(session);
    }

    @Override
    public void accept(IIncomingFt session, IBusinessRequestStatus responser) throws IllegalStateException {
        mService.accept(session, responser);
    }

    @Override
    public void cancel(IFtBase session, IBusinessRequestStatus responser) throws IllegalStateException {
        mService.cancel(session, responser);
    }

    @Override
    public void delete(IFtBase session, IBusinessRequestStatus responser) throws IllegalAccessException {
        mService.delete(session, responser);
    }

    @Override
    public void reject(IIncomingFt session, IBusinessRequestStatus responser) throws IllegalStateException {
        mService.reject(session, responser);
    }

    @Override
    public void resend(IOutgoingFt session) throws IllegalStateException {
        mService.resend(session);
    }

    @Override
    public void resume(IIncomingFt session) throws IllegalStateException {
        mService.resume(session);
    }

    /**
     * Swaps the strategy used by every forwarding method. The new handler is logged before the
     * null check, so a null argument is logged first and then rejected with NullPointerException,
     * leaving the previous strategy in place.
     */
    @Override
    public void change(IFtBusinessRequests newRequestsHandler) {
        Log.d(TransferModule.TAG, "applied new strategy " + newRequestsHandler);
        this.mService = Preconditions.checkNotNull(newRequestsHandler);
    }
}
