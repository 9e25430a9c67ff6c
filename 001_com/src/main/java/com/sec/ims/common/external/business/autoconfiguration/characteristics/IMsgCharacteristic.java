/*
 * The message that the configuration server asks to show the user (msg).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IMsgCharacteristic {

    String getTitle();

    String getMessage();

    Boolean isAcceptBtn();

    Boolean isRejectBtn();
}
