/*
 * Creates either the database-backed strategy, bound to a given task queue and lazily obtained
 * persistence, or the strategy that fails every request.
 */
package com.sec.ims.common.internal.modules.eab.persistence;

import com.sec.ims.common.external.persistence.eab.IEabPersistence;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

public interface IPersisterStrategyFactory {
    PersistenceNotAvailable createNoPersistenceStrategy();

    PersistenceAvailable createPersistenceStrategy(ITaskQueue taskQueue, Lazy<IEabPersistence> persister);
}
