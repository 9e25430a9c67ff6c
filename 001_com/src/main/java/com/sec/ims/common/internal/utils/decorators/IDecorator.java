/*
 * Declares one operation that wraps an object of type T in decorators and returns something usable
 * as T. The two implementations here either hand the source back untouched or strip proxy layers
 * from it.
 */
package com.sec.ims.common.internal.utils.decorators;

/**
 * T is both the argument and the result type, so a decorator can be applied again to its own
 * output, which the idempotence rule below relies on.
 */
public interface IDecorator<T> {
    /**
     * Decorates the passed object. The side effect of this method must be that the
     * result implements (implicit) cast to all the interfaces that are implemented
     * by the source object and all the interfaces that are implemented by any of
     * the decorators.
     * <p>
     * This operation must be idempotent, that is:
     *
     * <pre>
     * d = createDecorator();
     * source = new Source();
     * copy = decorate(source);
     * x = decorate(copy);
     * test = decorate(x);
     * assertEquals(copy, x);
     * assertEquals(copy, test);
     * </pre>
     *
     * <p>
     * The decorator must always return new instance of the same type as the source
     * unless there was an error in the decoration chain. In which case source object
     * is being returned.
     *
     * @param source the source object to be decorated.
     * @return the "new" decorated 'source' object.
     * @throws NullPointerException if {@code source} is {@code null}.
     */
    public T decorate(T source) throws NullPointerException;
}
