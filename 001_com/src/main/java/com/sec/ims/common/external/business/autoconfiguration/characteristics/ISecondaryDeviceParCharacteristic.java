/*
 * The services allowed on a secondary device, from the RCS configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface ISecondaryDeviceParCharacteristic {

    Boolean isVoiceCall();

    Boolean isChat();

    Boolean isSendSms();

    Boolean isFileTransfer();

    Boolean isVideoShare();

    Boolean isImageShare();
}
