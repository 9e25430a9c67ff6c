/*
 * Holds fixed IMDN parameters (URI, IMDN id, date and optional device id) and returns them through
 * IImImdnParams getters; instances are made by a Guice assisted-inject factory.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.engine.im.IImImdnParams;

import java.net.URI;
import java.util.Date;

import javax.annotation.Nullable;

public class ImImdnParams implements IImImdnParams {
    private final URI mUri;
    private final String mImdnId;
    private final Date mDate;
    private final String mDeviceId;

    /**
     * The "imdn" and "device" names let Guice tell apart the two String parameters; deviceId may
     * be null, and no argument is checked or copied.
     */
    @AssistedInject
    public ImImdnParams(@Assisted URI uri, @Assisted("imdn") String imdnId, @Assisted Date date,
            @Assisted("device") @Nullable String deviceId) {
        mUri = uri;
        mImdnId = imdnId;
        mDate = date;
        mDeviceId = deviceId;
    }

    @Override
    public URI getUri() {
        return mUri;
    }

    @Override
    public String getImdnId() {
        return mImdnId;
    }

    @Override
    public Date getDate() {
        return mDate;
    }

    @Override
    @Nullable
    public String getDeviceId() {
        return mDeviceId;
    }
}
