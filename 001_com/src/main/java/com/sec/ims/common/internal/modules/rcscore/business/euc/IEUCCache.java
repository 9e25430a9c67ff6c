/*
 * The EUC queries that are active, by id.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Besides put and clearData, every member here is a lookup, add or removal, keyed either by EUC id
 * or by a whole dialog list.
 */
public interface IEUCCache {

    void put(IEUCQuery euc);

    void putDialogData(List<? extends IDialogData> dialogList);

    /**
     * May return null, as annotated, so callers must check the result before use.
     */
    @Nullable
    IEUCQuery get(String eucId);

    Iterable<? extends IEUCQuery> getAll();

    /**
     * Like get, may return null, so callers must check the result.
     */
    @Nullable
    IEUCQuery remove(String eucId);

    void clearData();
}
