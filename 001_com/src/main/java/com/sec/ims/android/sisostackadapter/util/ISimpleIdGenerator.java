/*
 * Supplies integer ids to callers through a single generator method.
 */
package com.sec.ims.android.sisostackadapter.util;

public interface ISimpleIdGenerator {

    /**
     * Returns next available integer key id.
     */
    int generateNext();
}
