/*
 * Joins the public transfer API and per-session control into one strategy type.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.sec.ims.common.external.business.ft.IFt;

public interface IFtBusinessRequests extends IFt, ISessionController {

    // simply to aggregate interfaces
}
