/*
 * Everything needed to address an IMDN without a session: message id, date, recipient URI and an
 * optional device id.
 */
package com.sec.ims.common.external.engine.im;

import java.net.URI;
import java.util.Date;

import javax.annotation.Nullable;

public interface IImImdnParams {
    public Date getDate();
    public String getImdnId();
    public @Nullable String getDeviceId();
    public URI getUri();
}
