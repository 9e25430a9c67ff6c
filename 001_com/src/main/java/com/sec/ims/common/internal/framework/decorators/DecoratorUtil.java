/*
 * Builds dynamic proxies around an interface instance and lets callers take them back apart. Every
 * proxy also implements IDecoratorProxy. Its unpack call is answered directly with the wrapped
 * instance. Because proxies can wrap other proxies, unpackDecoratorRecursive walks the chain down
 * to the innermost object. The decorators in this package pass their own handlers to
 * newDecoratorProxy, and errors from those handlers are rethrown with this class's frames removed
 * by ThrowableUtil.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Utility methods for working with decorated objects */
public class DecoratorUtil {

    /**
     * Guava message templates. BUG_NO_PROXY_TYPE has no %s placeholder, so Guava appends the class
     * argument after the text in square brackets.
     */
    private static final String
    ERR_NOT_INSTANCEOF = "object (of type %s) is not an instance of %s<%s>",
    BUG_NO_PROXY_TYPE = "BUG!!! No proxy type found in ";

    /**
     * The extra interface every proxy is given, and the marker that isDecoratorProxy tests for.
     */
    private static final Class<IDecoratorProxy> DECORATOR_PROXY = IDecoratorProxy.class;
    /**
     * These are looked up once, at class initialisation. They must be declared after
     * DECORATOR_PROXY, because initUnpackMethod reads it and would see null if the order were
     * reversed.
     */
    private static final Method UNPACK_METHOD = initUnpackMethod(), EQUALS_METHOD = initEqualsMethod();


    /** Creates a dynamic proxy wrapping {@code decoratedInstance}.
     *  The proxy will call {@code handler} on every method invocation except
     *  {@link IDecoratorProxy#unpack()}, which returns {@code decoratedInstance}.
     *  Methods declared by Object are passed to the handler with the innermost
     *  undecorated instance as receiver. If {@code decoratedType} is not an
     *  interface, {@code decoratedInstance} is returned as is. */
    public static <T> T newDecoratorProxy(final Class<T> decoratedType, final T decoratedInstance,
            final InvocationHandler handler) {

        //  cannot cast proxy to non-interface type
        if (!decoratedType.isInterface()) return decoratedInstance;

        // One handler is created per proxy, and it captures decoratedType, decoratedInstance and
        // the caller's handler.
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // unpack never reaches the caller's handler. Walking a chain of proxies therefore
                // triggers no logging or thread checks.
                if (method.equals(UNPACK_METHOD)) return decoratedInstance;
                Object receiver = decoratedInstance;

                /* If the method is from Object class, invoke it on the innermost
                 * undecorated instance */
                if (method.getDeclaringClass().equals(Object.class)) {
                    // With a log proxy around a thread-type proxy around X, a call to hashCode or
                    // toString runs with X as the receiver instead of the proxy chain.
                    receiver = unpackDecoratorRecursive(decoratedType, decoratedInstance);
                }

                /* In similar way, if we invoke equals(Object) on decorator we
                 * want to unpack the object we are being compared with. */
                if (method.equals(EQUALS_METHOD) && decoratedType.isInstance(args[0])) {
                    // If a.equals(b) is called and both wrap X, args[0] becomes X, so the
                    // comparison sees two undecorated objects. A null argument fails isInstance
                    // and is left alone.
                    args[0] = unpackDecoratorRecursive(decoratedType, decoratedType.cast(args[0]));
                }

                // The handler gets the chosen receiver as its first argument, not the proxy
                // itself.
                try { return handler.invoke(receiver, method, args); }

                catch(Throwable t) {

                    // provide nice stack trace
                    throw ThrowableUtil.filterStackTrace(t, new Predicate<StackTraceElement>() {

                        // Drops any frame whose class name contains "DecoratorUtil". Anonymous
                        // classes here, such as DecoratorUtil$1, are dropped too.
                        @Override public boolean apply(StackTraceElement e) {

                            // remove calls from this class
                            return !e.getClassName().contains(DecoratorUtil.class.getSimpleName());
                        }});
                }
            }};

        // The proxy class is defined in this class's loader, so decoratedType and IDecoratorProxy
        // must both be visible from it.
        ClassLoader loader = DecoratorUtil.class.getClassLoader();

        // create dynamic proxy
        return decoratedType.cast(Proxy.newProxyInstance(loader,

                new Class[] {decoratedType, DECORATOR_PROXY}, invocationHandler));
    }


    /** Unpacks {@code object} expecting it to be an instance of type {@code T},
     *  and repeats the process while the unpacked instance is also a decorator proxy.
     *  Objects which are not decorator proxies (including null) are returned as is.
     *
     *  @throws IllegalArgumentException if {@code object} is a decorator and unpacked
     *  to a non-T type */
    public static <T> T unpackDecoratorRecursive(Class<T> type, T object) {
        // A null or plain object fails this test and is returned unchanged.
        if (isDecoratorProxy(object)) {
            T unpackedObject = unpackDecoratorProxy(type, object);
            // The recursion goes one level deeper for each nested proxy and stops at the first
            // object that is not a proxy.
            object = unpackDecoratorRecursive(type, unpackedObject);
        }

        return object;
    }

    /** Returns whether {@code object} is an instance of a dynamic proxy
     *  implementing {@link IDecoratorProxy} */
    public static boolean isDecoratorProxy(Object object) {
        return DECORATOR_PROXY.isInstance(object);
    }

    /** Unpacks {@code object} expecting it to be an instance of type {@code T}
     *
     *  @throws NullPointerException if {@code object} is null
     *  @throws IllegalArgumentException if {@code object} is not a decorator proxy
     *   or it is an {@link IDecoratorProxy} but unpacked to a non-T type */
    public static <T> T unpackDecoratorProxy(Class<T> type, T object) {

        // object.getClass() is evaluated as an argument before the check runs, so a null object
        // fails here with NullPointerException.
        Preconditions.checkArgument(isDecoratorProxy(object), BUG_NO_PROXY_TYPE,
                object.getClass());

        // Goes through the proxy's handler and returns only the instance it was built around, one
        // level down.
        Object instance = DECORATOR_PROXY.cast(object).unpack();

        Preconditions.checkArgument(type.isInstance(instance), ERR_NOT_INSTANCEOF,
                object.getClass().getSimpleName(),
                DECORATOR_PROXY.getSimpleName(), type.getSimpleName());

        return type.cast(instance);
    }

    /**
     * getMethod resolves the public unpack declared on IDecoratorProxy. This is the Method object
     * the proxy handler compares against.
     */
    private static Method initUnpackMethod() {
        try {
            return DECORATOR_PROXY.getMethod("unpack");
        }
        catch (Exception e) {
            // A failure here happens during static initialisation of the class.
            throw new RuntimeException(e);
        }
    }

    private static Method initEqualsMethod() {
        try {
            return Object.class.getMethod("equals", Object.class);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
