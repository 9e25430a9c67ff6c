/*
 * Builds detailed log lines that show argument values, return values and exceptions, choosing a
 * printer for each value by its runtime class. The printer list is turned into a class-to-printer
 * map lazily, on first use, through the Lazy loader this class implements. Lookup first tries the
 * exact class in the map. Otherwise it takes the first printer in list order whose type is a
 * supertype, which is why the constructor insists that the list end with an Object printer as a
 * catch-all.
 */
package com.sec.ims.common.internal.framework.logging;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.Lazy;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class DevelopmentMethodCallLogMessageBuilder implements IMethodCallLogMessageBuilder, Lazy.ILoader<Map<Class<?>, ITypePrinter>> {
    private final List<ITypePrinter> mTypePrinters;
    private final Lazy<Map<Class<?>, ITypePrinter>> mPrinterMap;

    /**
     * @param typePrinters Non-empty list of loggers, that contains type Object as last printed type.
     */
    @Inject
    public DevelopmentMethodCallLogMessageBuilder(List<ITypePrinter> typePrinters) throws NullPointerException, IllegalArgumentException {
        mTypePrinters = Preconditions.checkNotNull(typePrinters);

        Preconditions.checkArgument(typePrinters.size() > 0, "at least one type printer needed");
        // With Object last, matchType's list scan always finds a printer for the class of any
        // non-null value.
        Preconditions.checkArgument(typePrinters.get(typePrinters.size() - 1).getPrintedType().equals(Object.class), "last type printer must print "
                + Object.class.getName() + " type");

        mPrinterMap = Lazy.createLoader(this);
    }

    @Override
    public Map<Class<?>, ITypePrinter> load() {
        Map<Class<?>, ITypePrinter> resultMap = Maps.newHashMap();

        for (ITypePrinter tp : mTypePrinters) {
            // If two printers share a printed type, the later one replaces the earlier in the map,
            // while the list scan in matchType still meets the earlier one first.
            resultMap.put(tp.getPrintedType(), tp);
        }

        return resultMap;
    }

    @Override
    public String buildCallMessage(String predicatePart, Object receiver, Method method, Object... args) {
        StringBuilder builder = new StringBuilder();

        builder.append(predicatePart).append(receiver.getClass().getSimpleName()).append("#").append(method.getName()).append("(");

        for (Object a : args) {
            if (a != null) {
                // Example with CallStackLogger's default list: an Integer has no exact entry, so
                // the scan passes Long, Character, String and Throwable and settles on the Object
                // printer.
                builder.append(mPrinterMap.get().get(matchType(a.getClass())).print(a)).append(", ");
            } else {
                builder.append("null, ");
            }
        }

        // Drops the trailing ", " left by the last argument. With no arguments nothing was
        // appended, so the result ends in "()".
        if (args.length > 0) {
            builder.setLength(builder.length() - 2);
        }

        builder.append(")");

        return builder.toString();
    }

    @Override
    public String buildReturnMessage(String predicatePart, Object receiver, Method method, Object retVal) {
        StringBuilder builder = new StringBuilder();

        builder.append(predicatePart).append(receiver.getClass().getSimpleName()).append("#").append(method.getName());

        // A non-null value reports its runtime class, so the void branch below is reached only
        // when retVal is null and the declared return type is void.
        Class<?> returnByGetClass = retVal != null ? retVal.getClass() : method.getReturnType();

        if (void.class.isAssignableFrom(returnByGetClass)) {
            builder.append(" ended with success");
        } else if (retVal == null) {
            builder.append(" returned null");
        } else {
            builder.append(" returned value ").append(mPrinterMap.get().get(matchType(returnByGetClass)).print(retVal));
        }

        return builder.toString();
    }

    @Override
    public String buildThrowMessage(String predicatePart, Object receiver, Method method, Throwable e) {
        return predicatePart + receiver.getClass().getSimpleName() + "#" + method.getName() + " thrown exception "
                + mPrinterMap.get().get(matchType(e.getClass())).print(e);
    }

    /**
     * Logger is searched by parameter getClass() method result or registered logger is returned.
     */
    private Class<?> matchType(Class<?> getClassReturn) {
        Class<?> matchedType;

        // An exact hit skips the scan. A scan result is not cached, so every miss repeats the
        // scan.
        if (mPrinterMap.get().containsKey(getClassReturn)) {
            matchedType = getClassReturn;
        } else {
            for (ITypePrinter logger : mTypePrinters) {
                matchedType = logger.getPrintedType();

                if (matchedType.isAssignableFrom(getClassReturn)) {
                    return matchedType;
                }
            }

            throw new Error("no printer type matched");
        }

        return matchedType;
    }
}
