/*
 * Proxies an interface instance and checks, before each call, that the current thread's type is
 * one allowed by @InvokableIn. The method's annotation takes priority over the one on the
 * decorated interface. Methods without either are not restricted. A disallowed call throws
 * RuntimeException before the real method runs. Errors from the real method are rethrown with this
 * class's frames removed.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.framework.threading.IThreadRegistry;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Decorates an object and makes sure all of its methods
 *  are entered only in the correct thread type */
public class ThreadTypeDecorator<T> implements IDecorator<T> {

    /**
     * Filled with the method, the allowed types and the actual thread type, or OTHER when there is
     * none.
     */
    private static final String ERR_INVOKED_IN_WRONG_THREAD =
            "method %s, invokable in %s thread, invoked in %s thread";

    private final IThreadRegistry mThreadRegistry;


    private final TypeLiteral<T> mDecoratedType;


    @Inject
    public ThreadTypeDecorator(IThreadRegistry threadRegistry, @Assisted TypeLiteral<T> decoratedType)
    throws NullPointerException {

        mThreadRegistry = Preconditions.checkNotNull(threadRegistry);
        mDecoratedType = Preconditions.checkNotNull(decoratedType);
    }


    @SuppressWarnings("unchecked")
    @Override public T decorate(final T instance) throws NullPointerException {
        final Class<T> type = (Class<T>) mDecoratedType.getRawType();

        return DecoratorUtil.newDecoratorProxy(type, instance, new InvocationHandler() {

            @Override public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

                // A null value here means no restriction applies.
                ThreadType[] invokableIn = null;

                // InvokableIn is allowed on class level
                if (type.isAnnotationPresent(InvokableIn.class)) {
                    // Read from the decorated interface type, not the instance's implementation
                    // class.
                    invokableIn = type.getAnnotation(InvokableIn.class).thread();
                }

                // InvokableIn on method level overrides the class level one
                if (method.isAnnotationPresent(InvokableIn.class)) {
                    // method is the interface Method given by the proxy. If the interface allows
                    // types {A} and this method is annotated {B}, only B passes.
                    invokableIn = method.getAnnotation(InvokableIn.class).thread();
                }

                if (invokableIn != null) {
                    // The type registered for the calling thread. It is null when the registry has
                    // none.
                    Object thread = mThreadRegistry.getThreadType();

                    // A thread without a registered type is always rejected for an annotated
                    // method. The set is rebuilt on every call.
                    if (thread == null || !Sets.newHashSet(invokableIn).contains(thread)) {
                        throw new RuntimeException(String.format(ERR_INVOKED_IN_WRONG_THREAD,
                                method, Arrays.toString(invokableIn), thread == null ? "OTHER" : thread));
                    }
                }

                // Runs only after the check has passed, and always calls the real captured
                // instance.
                try { return method.invoke(instance, args); }

                // pass on actual throwable, not the wrapping InvocationTargetException
                catch(InvocationTargetException e) {
                    throw ThrowableUtil.filterStackTrace(e.getCause(), new Predicate<StackTraceElement>() {

                        @Override public boolean apply(StackTraceElement e) {

                            // remove calls from this class
                            return !e.getClassName().contains(ThreadTypeDecorator.class.getSimpleName());
                        }});
                }
            }});
    }
}
