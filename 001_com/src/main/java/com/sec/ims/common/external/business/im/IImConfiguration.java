/*
 * Gives read access to instant messaging settings taken from configuration. Every getter returns a
 * Guava Optional, so callers test isPresent before get instead of checking for null; the
 * documented getters state that an absent value means the setting is unspecified or not
 * accessible. The settings cover session timeout, group size, separate single-chat and group-chat
 * message length limits, auto-accept and authentication flags, and URIs for deferred messaging,
 * conference factory and exploder. A sender must read the length limit that matches the kind of
 * chat it is sending to.
 */
package com.sec.ims.common.external.business.im;

import com.google.common.base.Optional;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;

import java.net.URI;

public interface IImConfiguration {

    Optional<Integer> getChatSessionTimeout();

    Optional<Integer> getGroupChatMaxParticipantsNumber();

    /**
     * @return max message length or empty optional in case if max message
     *         length is not specified in
     *         configuration, is not accessible
     */
    Optional<Long> getGroupChatMessageMaxLength();

    Optional<IImCharacteristic.ImSessionStart> getImSessionStart();

    /**
     * @return URI or empty optional in case if deferred messaging function
     *         URI is not specified in
     *         configuration, is not accessible
     */
    Optional<URI> getDeferredMsgFuncUri();

    Optional<Boolean> getPresSrvCap();

    Optional<Boolean> isChatAutoAccepted();

    /**
     * @return URI or empty optional in case if conf fcty URI is not
     *         specified in configuration, is not accessible
     */
    Optional<URI> getConfFctyUri();

    Optional<Boolean> isChatAuthenticated();

    Optional<Boolean> isGroupChatAutoAccepted();

    /**
     * @return URI or empty optional in case if exploder URI is
     *         not specified in
     *         configuration, is not accessible
     */
    Optional<URI> getExploderUri();

    Optional<Boolean> isSmsFallbackPresent();

    /**
     * @return max message length or empty optional in case if max message
     *         length is not specified in
     *         configuration, is not accessible
     */
    Optional<Long> getSingleChatMessageMaxLength();

    Optional<Boolean> isImWarnSf();

    Optional<Boolean> isImCapAlwaysOn();
}
