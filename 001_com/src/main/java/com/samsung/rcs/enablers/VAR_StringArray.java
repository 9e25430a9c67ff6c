/*
 * Mutable holder whose array field lets a string array travel by reference.
 */
package com.samsung.rcs.enablers;

public class VAR_StringArray {
    public String[] array;
}
