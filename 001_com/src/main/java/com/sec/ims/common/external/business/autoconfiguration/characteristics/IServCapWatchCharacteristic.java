/*
 * The watcher service-capability settings of the presence configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IServCapWatchCharacteristic {

    Boolean getFetchAuth();

    Boolean isContactCapPresAut();
}
