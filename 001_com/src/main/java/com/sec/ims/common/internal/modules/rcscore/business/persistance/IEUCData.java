/*
 * Describes a stored EUC record with an id, SIP from and to headers as URIs, pin and external
 * flags and an EUCState, plus a string key name per field.
 */
package com.sec.ims.common.internal.modules.rcscore.business.persistance;

import java.net.URI;

public interface IEUCData {

    String FROM_HEADER = "sip_from_header";
    String TO_HEADER = "sip_to_header";
    String ID = "id";
    String PIN = "pin";
    String EXTERNAL = "external";
    String STATE = "state";

    String getId();

    void setId(String id);

    /**
     * Boolean wrappers here and on getExternal, so a record may hold null instead of true or
     * false.
     */
    Boolean getPin();

    void setPin(Boolean pin);

    URI getToHeader();

    void setToHeader(URI header);

    URI getFromHeader();

    void setFromHeader(URI header);

    Boolean getExternal();

    void setExternal(Boolean external);

    EUCState getState();

    void setState(EUCState state);
}
