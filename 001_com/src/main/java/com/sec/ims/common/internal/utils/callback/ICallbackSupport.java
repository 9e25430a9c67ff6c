package com.sec.ims.common.internal.utils.callback;

/**
 * Provides the interface for enabling the callback substitution on certain
 * methods.
 * <p>
 * Implementations of this class are expected to be able to substitute callback
 * with an object that does nothing regardless of the set of methods it implements.
 */
public interface ICallbackSupport {
    /**
     * Creates dynamic proxy which invokes methods of the passed target object
     * synchronously. On the first method of dynamic proxy which returns value
     * (non-void method) to the caller invoked current thread is blocked and method
     * from target object is being invoked. All non-void methods are blocking until
     * delegated method is invoked in target callback.
     * <p />
     * If {@code targetObj} is already callback proxy it is invoked immediately and
     * new proxy isn't created. Created proxy is an instance of the same class as
     * passed one.
     *
     * @param callbackClass the class of callback to proxy.
     * @param targetObj the callback object to invoke.
     * @return the new dynamic proxy object or targetObj if already a proxy.
     * @throws NullPointerException if {@code callbackClass} or {@code targetObj}
     *         is {@code null}.
     */
    public <T> T createCallbackProxy(Class<T> callbackClass, T targetObj) throws NullPointerException;

    /**
     * Switches all non-void non destructive callback methods to do-nothing stubs.
     * <p>
     * This operation is irreversible - once the callback has been substituted this
     * object stays broken. However, the whole process has no side effects and this
     * object is still safe to use.
     * <p>
     * The process may be considered as just some kind of deep-freeze operation to
     * allow the callback to stay alive even though the actual implementation has
     * been de-allocated.
     *
     * @exception IllegalStateException if this operation is performed for the second
     *            time for this very same object.
     */
    public void substituteWithDoNothing() throws IllegalStateException;
}
