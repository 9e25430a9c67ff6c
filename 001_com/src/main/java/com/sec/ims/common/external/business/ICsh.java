/*
 * Declares a token scheme that caps concurrent M2M transfers per direction. A caller may check
 * availability with isAnyTokenFree, takes a token with acquireToken, moves its data, and then
 * hands that same token back through releaseToken. A null from acquireToken means the direction is
 * full, not an error, so callers must test for it before use. Each token records one direction,
 * and every call is marked for the business thread.
 */
package com.sec.ims.common.external.business;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Interface for Concurrent Sessions Handler.<br />
 * Concurrent Sessions Handler is responsible for M2M sessions coordination. It limits number of concurrent M2M sessions (For outcoming and incoming
 * sessions). Concurrent Sessions Handler prevents from robeing Device Transport (or IP) or TE Bandwth by M2M sessions.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ICsh {

    /**
     * Interface which represents a single M2M session for which Concurrent Sessions Handler grants permission to transfer data.<br />
     * This token grants its holder right to transfer requested amount of data in requested direction.<br />
     * Token client must return token to Concurrent Sessions Handler when transfer is finished.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public interface IToken {

        /**
         * Direction of M2M session data
         */
        public enum Direction {
            /**
             * Only two directions exist and each token carries one, so a caller that both sends
             * and receives needs one token per direction.
             */
            IN, OUT;
        }

        /**
         * Gets corresponding direction of data transfer.
         *
         * @return corresponding direction of M2M session data
         */
        public Direction getDirection();

    }

    /**
     * Limits for M2M data transfers.
     */
    public static final int OUTGOING_TOKENS_COUNT = 1;

    /**
     * With each declared limit at 1, a second acquireToken in the same direction before the first
     * token is released is expected to return null. isAnyTokenFree only reports the state at that
     * moment, so another caller can take the token between the check and the acquire, and the
     * acquire result must still be tested.
     */
    public static final int INCOMING_TOKENS_COUNT = 1;

    /**
     * Tries to acquire new token for M2M session.
     *
     * @param direction
     *            direction of M2M session: OUT for transmit, and IN for receive
     * @return new token for M2M session is granted; {@code null} if the amount of concurrent transfers in requested direction was exceeded
     * @throws IllegalArgumentException
     *             if "direction" is null
     */
    public IToken acquireToken(IToken.Direction direction) throws NullPointerException, IllegalArgumentException;

    /**
     * Releases previously granted token. <br />
     * Caller must return closed M2M sessions token to Concurrent Sessions Handler.
     *
     * @param token
     *            previously granted M2M session token to release
     * @throws IllegalArgumentException
     *             if "token" is null or is not granted by Concurrent Sessions Handler or is already returned
     */
    public void releaseToken(IToken token) throws NullPointerException, IllegalArgumentException;

    /**
     * Checks if any token for given M2M session direction is available for acquisition or not.
     *
     * @param direction
     *            direction of M2M session: OUT for transmit, and IN for receive
     * @return {@code TRUE} if any token for given session direction is available for acquisition, or {@code FALSE} if there is no tokens available for
     *         acquisition for give M2M sessions direction
     * @throws NullPointerException
     *             if "direction" is null
     */
    public boolean isAnyTokenFree(IToken.Direction direction) throws NullPointerException;

}
