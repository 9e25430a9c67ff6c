/*
 * Logs nested method calls as indented verbose lines tagged with the thread name, and pairs each
 * return or throw with its call. logCall formats the call through the injected message builder,
 * then pushes a MethodContext so the later logReturn or logThrow can reuse the same indented
 * predicate, receiver and method. Every logReturn or logThrow must follow a matching logCall, in
 * last-in-first-out order. An unmatched one pops an empty Stack, which throws EmptyStackException.
 * The static sTypePrinters list holds value printers ordered from specific types to Object.
 */
package com.sec.ims.common.internal.framework.logging;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Stack;

/**
 * Logs the method calls in call stack that alter the object state.
 */
public class CallStackLogger {
    /**
     * Stores {@link Method} object and the receiver object and its method call
     * message predicate, which can be used for method's logs.
     */
    private static class MethodContext {
        /**
         * Already carries the indentation computed at call time, so the return line lines up with
         * its call line.
         */
        private final String mPredicate;
        private final Object mReceiver;
        private final Method mMethod;

        public MethodContext(String predicate, Object receiver, Method method) {
            mPredicate = predicate;
            mReceiver = receiver;
            mMethod = method;            
        }
    }
    
    /**
     * Public and mutable, and its order matters to any code that picks the first printer whose
     * type is assignable. The static block adds the Object printer last.
     */
    public static final List<ITypePrinter> sTypePrinters = Lists.newLinkedList();

    /**
     * The depth of this stack is the current nesting level used for indentation.
     */
    private final Stack<MethodContext> mCallStack = new Stack<MethodContext>();
    private final IMethodCallLogMessageBuilder mMessageBuilder;
    private final String mThreadName;

    /**
     * Walks up superclasses until the name is non-empty, then drops everything up to the last dot:
     * "a.b.Foo" gives "Foo" and "a.B$C" gives "B$C". A name with no dot stays whole, because
     * lastIndexOf returns -1 and substring(0) is the full string.
     */
    public static String getClassName(Object object) {
        Class<?> clazz = object.getClass();
        
        String className = clazz.getName();
        while (className.isEmpty()) {
            clazz = clazz.getSuperclass();
            className = clazz.getName();
        }

        int lastDotIndex = className.lastIndexOf('.');
        return className.substring(lastDotIndex + 1);
    }
    
    @Inject
    public CallStackLogger(IMethodCallLogMessageBuilder messageBuilder, @Assisted String threadName) throws NullPointerException {
        mMessageBuilder = Preconditions.checkNotNull(messageBuilder, "msgBuilder");
        mThreadName = Preconditions.checkNotNull(threadName, "threadName");
    }

    /**
     * The <code>'</code> sign is placed before and after <code>Character</code>.
     * The <code>&quot</code> sign is placed before and after <code>String</code>.
     * <code>Long</code> is concatenated with L char eg. <code>1L</code>.
     * Throwables and other objects are printed with their class name.
     */
    static {
        sTypePrinters.add(new ITypePrinter() {
            @Override
            public String print(Object object) {
                // Appends the first letter of the simple class name, so a Long 5 prints as "5L".
                return object + "" + object.getClass().getSimpleName().charAt(0);
            }

            @Override
            public Class<?> getPrintedType() {
                return Long.class;
            }
        });

        sTypePrinters.add(new ITypePrinter() {
            @Override
            public String print(Object object) {
                return "'" + object + "'";
            }

            @Override
            public Class<?> getPrintedType() {
                return Character.class;
            }
        });

        sTypePrinters.add(new ITypePrinter() {
            @Override
            public String print(Object object) {
                return "\"" + object + "\"";
            }

            @Override
            public Class<?> getPrintedType() {
                return String.class;
            }
        });
        
        sTypePrinters.add(new ITypePrinter() {
            @Override
            public String print(Object object) {
                // Reads the message through a cast, so this printer must only receive Throwable
                // instances.
                return CallStackLogger.getClassName(object) + " with getMessage()=\""
                        + ((Throwable) object).getMessage() + "\")";
            }

            @Override
            public Class<?> getPrintedType() {
                return Throwable.class;
            }
        });

        sTypePrinters.add(new ITypePrinter() {
            @Override
            public String print(Object object) {
                // Catch-all printer: simple class name, hex hashCode and toString. For a class
                // a.Foo whose hashCode is 255, this starts "Foo@ff".
                return CallStackLogger.getClassName(object) + "@" + Integer.toHexString(object.hashCode()) + " with toString()=\""
                        + object.toString() + "\")";
            }

            @Override
            public Class<?> getPrintedType() {
                return Object.class;
            }
        });
    }

    /**
     * Prints method call that alters the object state. Appends to call stack the
     * message for possible future return log.
     * 
     * @param args
     *            Elements must be valid parameters for
     *            {@link Method#invoke(Object, Object...)}
     */
    public void logCall(String predicatePart, Object receiver, Method method, Object[] args) {
        // Indentation is computed before the push, so the outermost call gets no leading spaces
        // and each nested call gets one more.
        predicatePart = buildPredicate(predicatePart);

        Log.v("thread: " + mThreadName, mMessageBuilder.buildCallMessage(predicatePart, receiver, method, args));

        // Pushed only after logging succeeds, so a builder that throws leaves the stack unchanged.
        mCallStack.push(new MethodContext(predicatePart, receiver, method));
    }

    private String buildPredicate(String predicatePart) {
        StringBuilder builder = new StringBuilder();

        // One space per open call: with two calls on the stack, predicate "x" becomes "  x".
        for (int i = 0; i < mCallStack.size(); i++) {
            builder.append(' ');
        }

        builder.append(predicatePart);

        return builder.toString();
    }

    /**
     * Logs return from the method call that alters the object state. Uses
     * previously appended log message on the call stack.
     * 
     * @param retVal
     *            Must be valid for method return type and null checking must be
     *            performed by the caller.
     */
    public void logReturn(Object retVal) {
        // Pops the innermost open call, so returns must be reported in reverse call order.
        MethodContext methodContext = mCallStack.pop();

        Log.v("thread: " + mThreadName,
                mMessageBuilder.buildReturnMessage(methodContext.mPredicate, methodContext.mReceiver, methodContext.mMethod, retVal));
    }

    /**
     * Logs return from the method call that throws exception/throwable. Uses
     * previously appended log message on the call stack.
     */
    public void logThrow(Throwable e) {
        // Follows the same pairing rule as logReturn: a throw also closes its call's stack level.
        MethodContext methodContext = mCallStack.pop();

        Log.v("thread: " + mThreadName, mMessageBuilder.buildThrowMessage(methodContext.mPredicate, methodContext.mReceiver,
                methodContext.mMethod, e));
    }
}
