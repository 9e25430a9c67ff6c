/*
 * Gives read-only access to the hidden menu configuration its implementer currently holds.
 */
package com.sec.ims.common.internal.modules.volte.config.manual;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;

public interface IVolteHiddenMenuConfigFetcher {

    IVolteHiddenMenuConfig getVolteHiddenMenuConfig();
}
