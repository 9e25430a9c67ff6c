/*
 * The connectivity references of the RCS configuration (application/0/conrefs).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.util.List;

public interface IConRefsCharacteristic {

    List<String> getConRefs();
}
