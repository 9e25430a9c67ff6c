/*
 * Produces one CallStackLogger per thread name, which tags every line that logger writes.
 */
package com.sec.ims.common.internal.framework.logging;

/**
 * Creates loggers whose construction needs assisted-injected parameters.
 */
public interface ILoggers {
    CallStackLogger createCallStackLogger(String threadName);
}
