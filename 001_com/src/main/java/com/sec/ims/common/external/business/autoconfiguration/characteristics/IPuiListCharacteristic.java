/*
 * The public user identities of the RCS configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;
import java.util.List;

public interface IPuiListCharacteristic {

    List<URI> getPuiList();
}
