/*
 * Entry point to file transfer: it starts outgoing transfers, creates attach-then-send handles,
 * deletes transfers by id, and hands out actionable IFileTransfer handles through getSession.
 * Every start method returns void, so the outcome of each request reaches the caller only through
 * the listener it supplies. Read-only transfer data, auto accept updates, stored preferences and
 * configuration each come from their own accessor.
 */
package com.sec.ims.common.external.business.ft;

import com.sec.ims.common.external.business.ft.events.IAttachedFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtConfiguration;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtPreferenceManager;

import java.net.URI;
import java.util.Collection;

/**
 * Because it extends the handle provider with IFileTransfer, getSession here returns handles that
 * can be cancelled, retried or deleted. The two sendFile overloads read their first String
 * differently: it is a group chat id when a single URI is passed, and a recipient number when a
 * collection of URIs is passed.
 */
public interface IFt extends IFtSessionHandleProvider<IFileTransfer> {

    /**
     * Gives access to the same stored transfers as plain IFtInfo views, without the cancel, retry
     * and delete actions that getSession on this interface offers.
     */
    IFtDataProvider getDataProvider();

    /**
     * Controller used to change auto accept settings through IFtUserSettings.
     */
    IFtUserSettings getUserPreferencesController();

    IFtConfiguration getConfigurationSettings();

    IFtPreferenceManager getUserPreferences();

    /**
     * Starts a file transfer with a file located either locally or remotely to all participants
     * in the group chat
     *
     * @param chatId an identifier of group chat, where the file transfer will be started
     * @param uri is URI of the file for transferring
     * @param transferType type of the transfer
     */
    void sendFile(String chatId, URI uri,
                  int transferType,
                  IOutgoingFtEventsListener listener);

    /**
     * Starts a file transfer with a file located either locally or remotely to one recipient only
     *
     * @param recipientNumber a phone number of recipient, where the file transfer will be started
     * @param uris are URIs of the files for transferring
     * @param transferType type of the transfer
     */
    void sendFile(String recipientNumber, Collection<URI> uris,
                  int transferType,
                  IOutgoingFtEventsListener listener);

    /**
     * Starts a file transfer with a file located either locally or remotely to all given recipients
     *
     * @param recipientNumbers is the list of recipients phone numbers
     * @param uri is the URI of the file for transferring
     * @param transferType type of the transfer
     */
    void sendFiles(Collection<String> recipientNumbers, URI uri,
                   int transferType,
                   IOutgoingFtEventsListener listener);

    /**
     * Starts a file transfer with a several file located either locally or remotely to all given recipients
     *
     * @param recipientNumbers is the list of recipients phone numbers
     * @param uris are URIs of the file for transferring
     * @param transferType type of the transfer
     */
    void sendFiles(Collection<String> recipientNumbers, Collection<URI> uris,
                   int transferType,
                   IOutgoingFtEventsListener listener);


    /**
     * Creates a file transfer handle which should be consequently sent once required file has been
     * downloaded.
     *
     * @param chatId an identifier of group chat, where the file transfer will be started
     * @param uri is URI of the file for transferring
     */
    void attachFile(String chatId, URI uri,
                    int transferType,
                    IAttachedFtEventsListener listener);

    /**
     * Deletes transfers with the given ids.
     */
    void delete(Collection<Long> transferIds,
                IFtEventsListener listener) throws IllegalArgumentException;
}
