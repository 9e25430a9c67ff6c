/*
 * The presentity service-capability setting of the presence configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IServCapPresentityCharacteristic {

    Boolean isWatcherFetchAuth();
}
