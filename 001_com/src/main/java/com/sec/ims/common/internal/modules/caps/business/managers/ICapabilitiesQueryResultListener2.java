/*
 * Joins the single-URI and URI-set callbacks that deliver CapabilitiesInfo results into one
 * listener type.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

public interface ICapabilitiesQueryResultListener2
        extends ICapabilitiesQueryResultListenerSingleUri2,
                ICapabilitiesQueryResultListenerAssertedIdentities2 {

}
