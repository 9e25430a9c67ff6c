/*
 * Builds short log lines that name only the receiver's simple class and the method. Argument
 * values, return values and exception details are ignored, so no data passed through the logged
 * methods appears in the output.
 */
package com.sec.ims.common.internal.framework.logging;

import java.lang.reflect.Method;

public class ProductionMethodCallLogMessageBuilder implements IMethodCallLogMessageBuilder {
    @Override
    public String buildCallMessage(String predicatePart, Object receiver, Method method, Object... args) {
        return predicatePart + receiver.getClass().getSimpleName() + "#" + method.getName() + "() called";
        
    }

    @Override
    public String buildReturnMessage(String predicatePart, Object receiver, Method method, Object retVal) {
        return predicatePart + receiver.getClass().getSimpleName() + "#" + method.getName() + "() ended";
    }

    @Override
    public String buildThrowMessage(String predicatePart, Object receiver, Method method, Throwable e) {
        // Unlike the other two messages, no "()" follows the method name here.
        return predicatePart + receiver.getClass().getSimpleName() + "#" + method.getName() + " thrown an exception/error";
    }
}
