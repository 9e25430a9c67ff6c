/*
 * Renders one value as log text; getPrintedType tells callers which values it accepts.
 */
package com.sec.ims.common.internal.framework.logging;

public interface ITypePrinter {    
    String print(Object value);
    Class<?> getPrintedType();
}
