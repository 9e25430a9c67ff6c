/*
 * Changes a Throwable's stack trace in place and returns the same object, so callers can throw the
 * result directly. One method truncates the trace to a prefix. The other keeps only the frames a
 * predicate accepts.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Arrays;
import java.util.Collection;

public class ThrowableUtil {

    /** Keeps only the first {@code elemCount} elements from {@code e}'s stack trace */
    public static Throwable limitStackTrace(Throwable e, int elemCount) throws NullPointerException,
    IllegalStateException {

        // The count is checked before the null check, so a negative count is reported even when e
        // is null.
        Preconditions.checkArgument(elemCount >= 0, "elemCount must be non-negative");
        Preconditions.checkNotNull(e, "e");

        StackTraceElement[] stackTrace = e.getStackTrace();
        // With a 10-frame trace, elemCount 3 keeps frames 0 to 2, and elemCount 20 keeps all 10.
        StackTraceElement[] trace = Arrays.copyOfRange(stackTrace, 0,
                Math.min(elemCount, stackTrace.length));
        e.setStackTrace(trace);

        return e;
    }

    /** Applies {@code predicate} to {@code e}'s stack trace. Only stack trace
     *  elements which satisfy the criteria will be retained (in the same order) */
    public static Throwable filterStackTrace(Throwable e, Predicate<StackTraceElement> predicate)
    throws NullPointerException {

        Collection<StackTraceElement> trace = Arrays.asList(Preconditions.checkNotNull(e, "e").getStackTrace());
        // A filtered view. Frames keep their original order, and the predicate is applied while
        // the array is built below.
        Collection<StackTraceElement> filtered = Collections2.
                filter(trace, Preconditions.checkNotNull(predicate, "predicate"));

        // Replaces the trace on e itself. All other references to this Throwable see the shortened
        // trace too.
        e.setStackTrace(filtered.toArray(new StackTraceElement[filtered.size()]));
        return e;
    }


}
