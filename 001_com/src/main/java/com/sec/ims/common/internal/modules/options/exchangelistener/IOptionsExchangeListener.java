/*
 * Declares a business-thread component that handles business-module OPTIONS processing while
 * registered on the event bus; registerOnEventBus and unregisterFromEventBus bracket that period,
 * and each declares IllegalStateException for a call in the wrong state.
 */
package com.sec.ims.common.internal.modules.options.exchangelistener;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
@CreateableIn(thread = ThreadType.BUSINESS)
public interface IOptionsExchangeListener {

    /**
     * Registers component for processing only BUSINESS module related OPTIONS processing.
     * @throws IllegalStateException
     */
    void registerOnEventBus() throws IllegalStateException;

    /**
     * Unregisters listener
     * @throws IllegalStateException
     */
    void unregisterFromEventBus() throws IllegalStateException;
}
