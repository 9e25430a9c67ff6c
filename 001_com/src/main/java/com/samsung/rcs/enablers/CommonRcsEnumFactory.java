/*
 * Reflection helpers that look up a class, or an enum constant of it, from a fully qualified class
 * name.
 */
package com.samsung.rcs.enablers;

class CommonRcsEnumFactory {

    /**
     * Gets enum field named "value" from class "className"
     *
     * @param className-
     *            fully class name with enum
     * @param value-
     *            name of the field to be read
     * @return a enum value
     * @throws ClassNotFoundException
     */
    private static Object getEnum(String className, String value) throws ClassNotFoundException {
        // Nested enums need the binary name, e.g. "com.samsung.rcs.enablers.AlarmIF$AlarmType"
        // with "SLEEP". A non-enum class or an unknown constant name throws
        // IllegalArgumentException.
        @SuppressWarnings({ "rawtypes", "unchecked" })
        Object ret = Enum.valueOf((Class<Enum>) Class.forName(className), value);
        return ret;
    }

    /**
     * Checks if class exists in application
     *
     * @param className-
     *            fully class name
     * @return a class
     * @throws ClassNotFoundException
     */
    private static Class<?> forName(String className) throws ClassNotFoundException {
        final Class<?> cls = Class.forName(className);
        return cls;
    }
}
