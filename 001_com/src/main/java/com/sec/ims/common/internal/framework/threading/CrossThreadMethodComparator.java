/*
 * Sorts methods by ascending InvokeIn order value; both methods must carry the InvokeIn
 * annotation, since getAnnotation returns null without it and the comparison then fails.
 */
package com.sec.ims.common.internal.framework.threading;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.task.InvokeIn;

import java.lang.reflect.Method;
import java.util.Comparator;

@Singleton
public class CrossThreadMethodComparator implements Comparator<Method> {
    @Override
    public int compare(Method lhs, Method rhs) {
        return lhs.getAnnotation(InvokeIn.class).order() - rhs.getAnnotation(InvokeIn.class).order();
    }
}
