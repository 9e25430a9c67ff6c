/*
 * Observer notified with a store entry when that entry is added, updated or deleted.
 */
package com.sec.ims.common.external.business.ft;

public interface IStoreObserver<T> {

    void onItemNew(T entry);

    void onItemUpdate(T entry);

    void onItemDelete(T entry);
}
