/*
 * Declares video sharing over IP. shareVideo starts an outgoing session and returns a ticket; an
 * incoming ticket is inspected, given a listener and accepted. Each ticket holds a video
 * descriptor that says where and how to draw the video: a Surface, a width and height, an
 * orientation and a rotation direction. Session events reach ISessionMessagesListener through
 * callbacks for establishment, termination, sync call result and remote media change. finish,
 * switchCameras, setVideoDescriptor and accept can all throw the checked
 * ServiceNotresponsiveException, so callers catch or declare it around each one.
 */
package com.sec.ims.common.external.business;

import android.view.Surface;

import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.business.vsh.VshRotationDirection;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;

/**
 * Interface for Video Sharing over IP Media Module.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IVsh {

    /**
     * Checked exception for an unreachable service, declared apart from the one in IIsh. Code that
     * uses both modules needs a separate catch for each type.
     */
    public class ServiceNotresponsiveException extends Exception {

        /**
         * A fixed serialization version id keeps serialized instances stable as long as the class
         * stays compatible.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Builds the same three-line layout as the IIsh exceptions. For example, the implicit
         * no-argument form prints
         * com.sec.ims.common.external.business.IVsh$ServiceNotresponsiveException Object [, then
         * Message: null, then ].
         */
        @Override
        public String toString() {

            // A fresh builder on each call keeps toString free of shared state.
            StringBuilder result = new StringBuilder();
            // Uses the host line separator, read on each call, rather than a fixed newline.
            String NEW_LINE = System.getProperty("line.separator");

            // getClass reports the runtime class, so a subclass prints its own name.
            result.append(this.getClass().getName()).append(" Object [").append(NEW_LINE);
            // A null message appears as the text null, because StringBuilder.append writes null
            // Strings that way.
            result.append("   Message: ").append(getMessage()).append(NEW_LINE);
            result.append("]");

            // Returns a new string on every call; nothing is cached between calls.
            return result.toString();
        }
    }

    /**
     * Represents a screen sharing session ticket.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IVshSessionTicket {

        /**
         * Returns corresponding video descriptor if one was assigned.
         *
         * @return video descriptor
         */
        public IVideoDescriptor getVideoDescriptor();

        /**
         * Returns corresponding state.
         *
         * @return corresponding last/current state
         */
        public VshState getState();

        /**
         * Sets corresponding video descriptor. In order to handle orientation changes this method should be executed with each orientation change. This
         * method should be called every time video descriptor changes at any way.
         *
         * @param videoDescriptor
         *            video descriptor
         * @return <code>TRUE</code>
         *
         * @throws NullPointerException
         *             if input "videoDecriptor" is null
         * @throws ServiceNotresponsiveException
         *             when service is not responsive
         */
        public boolean setVideoDescriptor(IVideoDescriptor videoDescriptor) throws NullPointerException, ServiceNotresponsiveException;

        /**
         * Stops active video sharing. No more messages should be got in MessagesListener after this method was called.
         *
         * @return <code>TRUE</code> if Notify's that end request is done successfully
         *
         * @throws ServiceNotresponsiveException
         *             when service is not responsive
         */
        public boolean finish() throws ServiceNotresponsiveException;

        /**
         * Switches camera used for source video sharing. Method executes in async mode
         *
         * @return <code>TRUE</code> in case of success, <code>FALSE</code> otherwise.
         * @throws ServiceNotresponsiveException
         * @throws IllegalStateException
         */
        public boolean switchCameras() throws IllegalStateException, ServiceNotresponsiveException;
    }

    /**
     * Represents a screen sharing session ticket.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IVshIncomingSessionTicket extends IVshSessionTicket {

        /**
         * Accepts incoming screen sharing session.
         *
         * @return <code>TRUE</code> if Accept request is done successfully
         * @throws ServiceNotresponsiveException
         *             when service is not responsive
         */
        public boolean accept() throws ServiceNotresponsiveException;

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
         * Sets screen sharing session ticket to deliver messages to.
         *
         * @param messagesListener
         *            listener which would notified on screen sharing session state change.
         */
        public void setMessagesListener(ISessionMessagesListener messagesListener);
    }

    /**
     * Listener for all messages from screen sharing session.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface ISessionMessagesListener {

        /**
         * Called when screen sharing session establishment progress update arrived
         *
         * @param message
         */
        public void onSessionEstablished(IVshSessionEstablishedMessage message);

        /**
         * Will be called when screen sharing session is terminated specifying the reason of termination.
         *
         * @param message
         */
        public void onSessionTerminated(IVshSessionTerminatedMessage message);

        /**
         * This API acts as a call back for Video chat to check whether for video sharing we need to pause camera/decode for remote video or both.
         *
         * @param message
         *            the msg for synccall result
         */
        public void onSyncCallResult(IVshSyncCallResultMessage message);

        /**
         * Will be called when remote video size is changed. This will be called when orientation of remote device is changed which requires a change in
         * descriptor size
         */
        public void onRemoteMediaChanged(IVshRemoteMediaChangedMessage message);
    }

    /**
     * Descriptor of video which contains information about video properties for TE, needed for correct visualization. Invalid properties would not be
     * taken into account.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IVideoDescriptor {

        /**
         * Size setters reject only negative numbers, so 0 is allowed: setWidth(0) is accepted,
         * while setWidth(-1) throws IllegalArgumentException. The orientation and rotation setters
         * instead reject null with NullPointerException.
         */
        public static final long CANVAS_INVALID_HANDLE = -1;

        /**
         * @return canvas handler
         */
        public Surface getCanvasHandle();

        /**
         * Sets canvas where to visualize video
         *
         * @param canvasHandle
         *            canvas handler
         */
        public void setCanvasHandle(Surface canvasHandle);

        /**
         * @return video width
         */
        public int getWidth();

        /**
         * Sets video width
         *
         * @param width
         *            video width
         * @throws IllegalArgumentException
         *             if width is a negative number
         */
        public void setWidth(int width) throws IllegalArgumentException;

        /**
         * @return video height
         */
        public int getHeight();

        /**
         * Sets video height
         *
         * @param height
         *            video height
         * @throws IllegalArgumentException
         *             if height is a negative number
         */
        public void setHeight(int height) throws IllegalArgumentException;

        /**
         * @return video orientation
         */
        public VshOrientation getOrientation();

        /**
         * Sets the video orientation
         *
         * @param orientation
         *            video orientation
         * @throws NullPointerException
         *             if "orientation" is null
         */
        public void setOrientation(VshOrientation orientation) throws NullPointerException;

        /**
         * @return dimension rotation direction
         */
        public VshRotationDirection getRotationDirection();

        /**
         * Sets the dimension rotation direction
         *
         * @param rotationDirection
         *            dimension rotation direction
         * @throws NullPointerException
         *             if "rotationDirection" is null
         */
        public void setRotationDirection(VshRotationDirection rotationDirection) throws NullPointerException;
    }

    /**
     * The interface that represents own capability by given requester.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IOwnCapability {

        /**
         * Checks if screen sharing sessions establishment is possible by this device and by this requester.
         *
         * @return <code>true</code> is screen sharing sessions establishment is possible by this device and by this requester, <code>false</code>
         *         otherwise
         */
        public boolean canRequestSharing();
    }

    /**
     * Live video is reserved label to share live content. Content will be generated by application from live stream via native callback.
     */
    public static final String LIVE_VIDEO_CONTENTPATH = "com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH";

    /**
     * Request to share video to remote contact.
     *
     * @param contentPath
     *            content path
     * @param receiverUri
     *            receiver's URI
     * @return handler to newly created screen sharing session ticket
     *
     * @throws NullPointerException
     *             if input "recipient" is null
     * @throws ServiceNotresponsiveException
     *             when service is not responsive
     * @throws IOException
     *             if file is not found by provided path
     */
    public IVshSessionTicket shareVideo(String contentPath, URI receiverUri, ISessionMessagesListener messagesListener) throws NullPointerException,
            ServiceNotresponsiveException, IOException;

}
