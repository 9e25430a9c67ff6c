/*
 * Declares a single operation, change, which hands an IFtBusinessRequests strategy to the
 * implementer.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessRequests;

public interface IBusinessRequestsHandlerStrategyController {

    void change(IFtBusinessRequests strategy);
}
