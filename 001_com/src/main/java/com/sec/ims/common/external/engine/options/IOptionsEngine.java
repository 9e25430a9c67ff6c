/*
 * Contract for the options engine, annotated for the BUSINESS thread type: it sets this device's
 * own capability tags and requests an exchange with a remote URI.
 */
package com.sec.ims.common.external.engine.options;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Map;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IOptionsEngine {

    /**
     * Each key is a tag, and its value gives the direction that tag applies in.
     */
    void setOwnCapabilityTags(Map<String, OwnCapabilityScope> tags) throws InternalEngineException;
    void requestExchange(URI remoteURI);

}
