/*
 * Contract for saving and loading the auto-configuration managed-object tree as a whole: write
 * stores it from its root, read returns it, clearStorage empties storage. Every call may throw
 * PersistenceException and is marked for the resource thread.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.persistence;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.RESOURCE)
public interface IAutoConfigurationPersister {
	public void write(IMoNode root) throws PersistenceException;
	public IMoNode read() throws PersistenceException;
	public void clearStorage() throws PersistenceException;
}
