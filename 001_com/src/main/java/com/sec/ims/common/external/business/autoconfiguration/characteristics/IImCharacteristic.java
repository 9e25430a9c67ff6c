/*
 * The instant messaging and file transfer settings of the RCS configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;

public interface IImCharacteristic {

    /**
     * The three points at which an IM session can be started, from the chat window opening to the
     * send button being pressed.
     */
    enum ImSessionStart {
        WHEN_OPENS_CHAT_WINDOW, WHEN_STARTS_TYPING, WHEN_PRESSES_SEND_BUTTON
    }

    /**
     * Getters with a boxed Boolean, Long or Integer type may return null, so a caller must check
     * before unboxing; getFtWarnSize and getMaxSizeFileTr return primitive long and always carry a
     * value.
     */
    Boolean isImCapAlwaysOn();

    Boolean isImWarnSf();

    ImSessionStart getImSessionStart();

    long getFtWarnSize();

    Boolean isChatAuth();

    Boolean isSmsFallbackAuth();

    Boolean isAutAccept();

    Boolean isFtAutAccept();

    Long getMaxSize1To1();

    Long getMaxSize1ToM();

    Integer getTimerIdle();

    long getMaxSizeFileTr();

    Boolean getPresSrvCap();

    URI getDeferredMsgFuncUri();

    Integer getMaxAdHocGroupSize();

    URI getConfFctyUri();

    URI getExploderUri();

    Boolean isAutAcceptGroupChat();
}
