/*
 * Joins the single-URI and URI-set capability result callbacks into one listener type.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

public interface ICapabilitiesQueryResultListener
        extends ICapabilitiesQueryResultListenerSingleUri,
                ICapabilitiesQueryResultListenerAssertedIdentities {

}
