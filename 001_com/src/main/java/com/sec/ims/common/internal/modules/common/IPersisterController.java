/*
 * Lets a controller receive its persister as a Lazy handle, typed by the persister interface.
 */
package com.sec.ims.common.internal.modules.common;

import com.sec.ims.common.internal.utils.Lazy;

public interface IPersisterController<TPersisterInterface> {

    /**
     * Sets persister
     *
     * @param persister
     *            persister
     */
    void setPersister(Lazy<TPersisterInterface> persister);
}
