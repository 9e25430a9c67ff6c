/*
 * Formats the three lines CallStackLogger writes for a call: entry, normal return and throw. The
 * predicatePart it passes already holds the indentation.
 */
package com.sec.ims.common.internal.framework.logging;

import java.lang.reflect.Method;

public interface IMethodCallLogMessageBuilder {
    String buildCallMessage(String predicatePart, Object receiver, Method method, Object... args);
    String buildReturnMessage(String predicatePart, Object receiver, Method method, Object retVal);
    String buildThrowMessage(String predicatePart, Object receiver, Method method, Throwable e);
}
