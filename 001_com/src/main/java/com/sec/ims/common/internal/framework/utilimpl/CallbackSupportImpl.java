/*
 * Wraps callback objects in dynamic proxies that allow exactly one method call. The first call on
 * a proxy goes to the decorated callback, and every later call throws IllegalStateException naming
 * that first method. Each proxy's InvocationHandlerImpl stays in mActiveHandlers until its first
 * call. substituteWithDoNothing() switches every handler still in that list to a state that
 * swallows the first call and returns null. A handler's behaviour lives in its replaceable mState.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.reflect.Reflection;
import com.sec.ims.common.internal.framework.decorators.ThrowableUtil;
import com.sec.ims.common.internal.utils.callback.ICallbackSupport;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class CallbackSupportImpl implements ICallbackSupport {

    interface ICallbackState {
        Object invoke(Method method, Object[] args) throws Throwable;
    }

    private static final String ERR_ALREADY_CALLED =
            "method %s was already called on callback object %s";

    private static final String ERR_NOT_INTERFACE =
            "can't create callback proxy of non-interface type: %s";

    private final IDecoratorFactory mDecoratorFactory;

    /**
     * Holds handlers whose proxy has not been called yet. Handlers leave this list on their first
     * call or when substituteWithDoNothing() runs.
     */
    private final List<InvocationHandlerImpl> mActiveHandlers = Lists.newLinkedList();

    public CallbackSupportImpl(IDecoratorFactory factory) {
        this.mDecoratorFactory = Preconditions.checkNotNull(factory, "factory");
    }

    @Override
    public <T> T createCallbackProxy(Class<T> type, T callback) {
        checkIsInterface(Preconditions.checkNotNull(type, "type"));
        Preconditions.checkNotNull(callback, "callback");

        // The proxy forwards to the decorated object, not to the raw callback.
        IDecorator<T> decorator = mDecoratorFactory.getDecorator(type);
        T decorated = decorator.decorate(callback);
        return Reflection.newProxy(type, createInvocationHandler(decorated));
    }

    @Override
    public void substituteWithDoNothing() throws IllegalStateException {

        // The iterator's own remove() is used so that handlers can be dropped from the list while
        // it is being walked.
        Iterator<InvocationHandlerImpl> it = mActiveHandlers.iterator();

        while (it.hasNext()) {
            final InvocationHandlerImpl handler = it.next();
            // Later calls on these proxies do not reach the real callback. The first call returns
            // null and every call after that throws.
            final ICallbackState emptyState = makeEmptyState(handler);
            handler.mState = emptyState;
            it.remove();
        }
    }

    private <T> InvocationHandlerImpl createInvocationHandler(final T callback) {
        final InvocationHandlerImpl h = new InvocationHandlerImpl(callback);
        mActiveHandlers.add(h);

        return h;
    }

    private ICallbackState makeUncalledState(final InvocationHandlerImpl handler) {
        return new ICallbackState() {
            @Override
            public Object invoke(Method method, Object[] args) throws Throwable {
                try {
                    // Runs the real callback through reflection. The proxy's own Method object is
                    // used, which works because the decorated object implements the same
                    // interface.
                    return method.invoke(handler.mCallback, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the callback's own exception,
                    // with this class's frames removed from its trace.
                    throw filterStackTrace(e.getCause());
                } finally {
                    // Runs in finally, so even a call that throws counts as the one allowed call
                    // and locks the proxy.
                    mActiveHandlers.remove(handler);
                    handler.mState = makeCalledState(handler.mCallback, method);
                }
            }
        };
    }

    private ICallbackState makeCalledState(final Object callback, final Method calledMethod) {
        return new ICallbackState() {
            @Override
            public Object invoke(Method method, Object[] args) throws Throwable {
                throw new IllegalStateException(
                        String.format(ERR_ALREADY_CALLED, calledMethod, callback));
            }
        };
    }

    private ICallbackState makeEmptyState(final InvocationHandlerImpl handler) {
        return new ICallbackState() {
            @Override
            public Object invoke(Method method, Object[] args) throws Throwable {
                // The swallowed call still counts as used, so a second call reports this method as
                // already called.
                handler.mState = makeCalledState(handler.mCallback, method);
                return null;
            }
        };
    }

    public static <T> Class<T> checkIsInterface(Class<T> type) {
        Preconditions.checkArgument(type.isInterface(), ERR_NOT_INTERFACE, type);
        return type;
    }

    private static Throwable filterStackTrace(Throwable cause) {
        return ThrowableUtil.filterStackTrace(cause, new Predicate<StackTraceElement>() {
            @Override
            public boolean apply(StackTraceElement input) {
                // Drops every frame whose class name contains this class's simple name, which also
                // covers its inner and anonymous classes.
                return !input.getClassName().contains(CallbackSupportImpl.class.getSimpleName());
            }
        });
    }

    private class InvocationHandlerImpl implements InvocationHandler {

        private final Object mCallback;
        private ICallbackState mState;

        public InvocationHandlerImpl(Object callback) {
            // Setting the state before mCallback is assigned is harmless, because the state reads
            // handler.mCallback only when a method is invoked.
            mState = makeUncalledState(this);
            mCallback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            return mState.invoke(method, args);
        }
    }
}
