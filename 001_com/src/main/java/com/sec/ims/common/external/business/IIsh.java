/*
 * Declares image sharing over IP. An outgoing session starts with shareImage, which returns a
 * ticket; an incoming session arrives as a ticket that the caller inspects, gives a listener and
 * accepts with a local path where the file is stored. Session events reach
 * ISessionMessagesListener through separate callbacks for establishment, progress, completion and
 * failure. finish ends a session and throws IllegalStateException if it has already finished. An
 * unreachable service shows up as the checked ServiceNotresponsiveException and oversized content
 * as MaxSizeLimitExceededException, so callers must catch or declare both.
 */
package com.sec.ims.common.external.business;

import com.sec.ims.common.external.business.ish.IConfiguration;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;

/**
 * Interface for Image Sharing over IP Media Module.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IIsh {

    /**
     * Checked exception for an unreachable service. It is a separate type from the one nested in
     * IVsh, so catching one does not catch the other.
     */
    public class ServiceNotresponsiveException extends Exception {

        /**
         * A fixed serialization version id keeps serialized instances readable as long as the
         * class stays compatible.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Produces three lines: the runtime class name, the message, and a closing bracket. For
         * example, an instance made with the only, implicit, constructor prints
         * com.sec.ims.common.external.business.IIsh$ServiceNotresponsiveException Object [, then
         * Message: null, then ].
         */
        @Override
        public String toString() {
            // A new builder on each call means toString shares no state between calls or threads.
            StringBuilder result = new StringBuilder();
            // Reads the host line separator on each call instead of using a fixed newline, so the
            // line breaks follow the platform.
            String NEW_LINE = System.getProperty("line.separator");

            // getClass gives the runtime class, so a subclass prints its own name, and a nested
            // class shows a dollar sign before its inner name.
            result.append(this.getClass().getName()).append(" Object [").append(NEW_LINE);
            // A null message is written as the word null, because StringBuilder.append turns a
            // null String into that text.
            result.append("   Message: ").append(getMessage()).append(NEW_LINE);
            result.append("]");

            // Returns a new string each time; nothing is cached.
            return result.toString();
        }
    }

    /**
     * Checked exception for content above the allowed size. Both shareImage and incoming accept
     * declare it, so callers handle it apart from service failures.
     */
    public class MaxSizeLimitExceededException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * Same three-line layout as ServiceNotresponsiveException.toString; only the class name at
         * the start differs.
         */
        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            String NEW_LINE = System.getProperty("line.separator");

            result.append(this.getClass().getName()).append(" Object [").append(NEW_LINE);
            // The message is null unless a subclass supplies one, and it then prints as Message:
            // null.
            result.append("   Message: ").append(getMessage()).append(NEW_LINE);
            result.append("]");

            return result.toString();
        }
    }

    /**
     * Represents a file transfer session ticket.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IIshSessionTicket {
        /**
         * Returns message size in bytes.
         *
         * @return message size
         */
        public int getSize();

        /**
         * Returnes the current state of sharing session.
         * @return state of sharing session
         */
        public IshState getState();

        /**
         * Stops active file sharing. MessagesListener will be garbage collected.
         *
         * @throws ServiceNotresponsiveException
         *             when service is not responsive
         * @throws IllegalStateException
         *             if session is already finised
         */
        public void finish() throws IllegalStateException, ServiceNotresponsiveException;
    }

    /**
     * Represents an incoming screen sharing session ticket.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IIshIncomingSessionTicket extends IIshSessionTicket {

        /**
         * Returns content path.
         *
         * @return content path
         */
        public String getContentPath();

        /**
         * Returns contact URI of the corresponding session.
         *
         * @return contact URI
         */
        public URI getContactUri();

        /**
         * Accepts incoming screen sharing session.
         *
         * @param localPath
         *            path on local file system, used to store content
         * @throws NullPointerException
         *             if input "localPath" is null
         * @throws MaxSizeLimitExceededException
         *             if there is no free memory to contain incoming file
         * @throws IllegalStateException
         *             if ticket was already used by some other session, or ticket is outdated due to some services changes
         * @throws ServiceNotresponsiveException
         *             when service is not responsive
         */
        public void accept(String localPath) throws NullPointerException, IllegalStateException, MaxSizeLimitExceededException,
                ServiceNotresponsiveException;

        /**
         * Sets screen sharing session ticket to deliver messages to.
         *
         * @param messagesListener
         *            interface which would be notified on screen sharing session state change.
         */
        public void setMessagesListener(ISessionMessagesListener messagesListener);
    }

    /**
     * The interface for the parent transfer event observer. Object implementing this interface have to be notified on file transfer state changes.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ISessionMessagesListener {

        /**
         * Called when screen sharing session establishment progress update arrived
         *
         * @param message
         */
        public void onSessionEstablished(IIshSessionEstablishedMessage message);

        /**
         * Called when file transfer progress update arrived
         *
         * @param message
         */
        public void onTransferProgress(IIshTransferProgressMessage message);

        /**
         * Called when file transfer is completed and file is stored at the specified path
         *
         * @param messages
         */
        public void onTransferCompleted(IIshTransferCompletedMessage messages);

        /**
         * Called when file transfer is failed
         *
         * @param message
         */
        public void onTransferFailed(IIshTransferFailedMessage message);
    }

    /**
     * The interface that represents own capability by given requester.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IOwnCapability {

        /**
         * Checks if file sharing sessions establishment is possible by this device and by this requester.
         *
         * @return <code>true</code> is file sharing sessions establishment is possible by this device and by this requester, <code>false</code>
         *         otherwise
         */
        public boolean canRequestSharing();
    }

    /**
     * Returns application configuration settings for Image Sharing over IP module.<br />
     * Note: Application configuration settings instance could be changed at runtime.
     *
     * @return Application configuration settings for Image Sharing over IP module
     */
    public IConfiguration getConfigurationSettings();

    /**
     * Sends image for the first time in IM chat session or recreates IM chat session with given message.
     *
     * @param contentPath
     *            content path
     * @param contactUri
     *            receiver's contact URI
     * @param messagesListener
     *            interface which would be notified on message state change.
     * @return ticket of screen sharing session.
     * @throws NullPointerException
     *             if input "contactUri" or "contentPath" is null
     * @throws IOException
     *             if file is not found by provided invalid path
     * @throws ServiceNotresponsiveException
     *             when service is not responsive
     * @throws MaxSizeLimitExceededException
     *             when is size limit is exceeded
     */
    public IIshSessionTicket shareImage(String contentPath, URI contactUri, ISessionMessagesListener messagesListener) throws NullPointerException,
            IOException, ServiceNotresponsiveException, MaxSizeLimitExceededException;

}
