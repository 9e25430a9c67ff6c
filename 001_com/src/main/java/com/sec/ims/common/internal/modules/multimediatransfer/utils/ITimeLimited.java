/*
 * Exposes a single integer timing value for objects bound by a time limit.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public interface ITimeLimited {
    int getTiming();
}
