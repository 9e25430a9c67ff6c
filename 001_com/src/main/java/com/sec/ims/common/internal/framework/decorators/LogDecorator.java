/*
 * Wraps an interface instance in a proxy that reports every call to the current thread's
 * CallStackLogger. It logs the call, then either the returned value or the thrown cause. Each
 * decorated object gets a sequence number, so log lines from different instances can be told
 * apart. The logger always names the innermost undecorated object, even when this proxy wraps
 * other proxies.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.framework.logging.CallStackLogger;
import com.sec.ims.common.internal.framework.threading.IThreadRegistry;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecorator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Decorates method invocations with logging of calls, returned values and thrown exceptions. */
public class LogDecorator<T> implements IDecorator<T> {

    protected static final String LOG_TAG = LogDecorator.class.getSimpleName();

    private final IThreadRegistry mThreadRegistry;

    private final TypeLiteral<T> mDecoratedType;

    /**
     * Shared by all LogDecorator instances and advanced once per decorate call.
     */
    private static int sObjectCounter = 0;


    @Inject public LogDecorator(IThreadRegistry threadRegistry, @Assisted TypeLiteral<T> decoratedType)
    throws NullPointerException {

        mThreadRegistry = Preconditions.checkNotNull(threadRegistry);
        mDecoratedType = Preconditions.checkNotNull(decoratedType);
    }



    @SuppressWarnings("unchecked")
    @Override public T decorate(final T instance) throws NullPointerException {
        // The first object decorated is logged as [0], the next as [1], and so on. All calls on
        // one proxy carry the same number.
        final int objectNumber;
        synchronized (LogDecorator.class) {
            objectNumber = sObjectCounter++;
        }
        final Class<T> type = (Class<T>) mDecoratedType.getRawType();

        // The undecorated instance is the one passed to the logger
        final Object unpackedInstance = DecoratorUtil.unpackDecoratorRecursive(type, instance);

        return DecoratorUtil.newDecoratorProxy(type, instance, new InvocationHandler() {

            @Override public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

                // Calls from unregistered threads would otherwise have no logger. They are
                // registered with a null argument before getLogger is called.
                if (!mThreadRegistry.isRegistered()) {
                    Log.w(LOG_TAG, "decorate called from not registered thread! "
                                 + "Registering it as workaround to crash");

                    mThreadRegistry.register(null);
                }

                CallStackLogger logger = mThreadRegistry.getLogger();

                try {
                    // Logs before the call, then after it logReturn on success or logThrow on
                    // failure, so each logged call is followed by one outcome.
                    logger.logCall("[" + objectNumber + "]", unpackedInstance, method, args);
                    // instance may itself be a proxy, so the call continues through any inner
                    // decorators.
                    Object retVal = method.invoke(instance, args);
                    logger.logReturn(retVal);
                    return retVal;
                }

                // Let the invoker see the cause of the error and not the wrapper exception
                catch (InvocationTargetException t) {
                    Throwable cause = t.getCause();
                    logger.logThrow(cause);

                    // The cause is logged, then rethrown with LogDecorator frames removed.
                    throw ThrowableUtil.filterStackTrace(cause, new Predicate<StackTraceElement>() {
                        @Override public boolean apply(StackTraceElement input) {
                            return !input.getClassName().contains(
                                    LogDecorator.class.getSimpleName());
                        }
                    });
                }}});
    }
}
