/*
 * Declares the custom read and write permission name strings as constants so code can refer to
 * them by field.
 */
package com.sec.ims.android;

public final class Manifest {
    public static final class permission {
        public static final String READ_PERMISSION = "com.sec.ims.android.volte.READ_PERMISSION";
        public static final String WRITE_PERMISSION = "com.sec.ims.android.volte.WRITE_PERMISSION";
    }
}
