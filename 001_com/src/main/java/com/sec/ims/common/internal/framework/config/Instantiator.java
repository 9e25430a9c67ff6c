/*
 * Reflectively creates objects through their public no-argument constructor and turns every
 * failure into an Error.
 */
package com.sec.ims.common.internal.framework.config;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public class Instantiator implements IInstantiator {

    @Override
    public <T, U extends T> T instantiate(Class<U> clazz)  throws Error {
        try {
            Constructor<U> ctor = clazz.getDeclaredConstructor();

            // A declared but non-public constructor is refused, even though setAccessible below
            // could otherwise open it.
            if (!Modifier.isPublic(ctor.getModifiers()))
                throw new Error("constructor of " + clazz + " is not public");

            // Still needed when the class itself is not public, because newInstance also checks
            // access to the class.
            ctor.setAccessible(true);

            // The unchecked cast from U to T always holds because U extends T.
            return (T) ctor.newInstance();
        } catch (InstantiationException e) {
            // handle the case that the class is abstract
            throw new Error("class " + clazz + " cannot be instantiated", e);
        } catch (NoSuchMethodException e) {
            throw new Error("no-arguments constructor not found in " + clazz, e);
        } catch (InvocationTargetException e) {
            throw new Error("exception thrown while instantiating " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new Error(e);
        }
    }

}
