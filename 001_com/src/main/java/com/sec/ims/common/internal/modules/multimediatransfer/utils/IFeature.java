/*
 * Empty marker interfaces name optional transfer features; isApplied takes one of these Class
 * objects and reports whether it applies.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public interface IFeature {

    public static interface MultiInvites {}

    public static interface MultiOutTransfers {}

    public static interface QueueableTransfer {}

    public static interface ReplacebleTransfer {}

    public static interface TransferOver2G {}

    public boolean isApplied(Class<?> feature);
}
