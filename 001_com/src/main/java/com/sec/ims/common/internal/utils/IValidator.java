/*
 * Generic predicate that reports whether a value of type T is valid.
 */
package com.sec.ims.common.internal.utils;

public interface IValidator<T> {
    public boolean isValid(T value);
}
