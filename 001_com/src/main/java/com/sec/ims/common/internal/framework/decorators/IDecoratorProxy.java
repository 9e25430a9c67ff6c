package com.sec.ims.common.internal.framework.decorators;

/** Interface of helper classes which allow retrieval of the undecorated
 *  instances from proxy classes */
public interface IDecoratorProxy<T> {

    /** Returns undecorated object from which this proxy was created */
    T unpack();
}
