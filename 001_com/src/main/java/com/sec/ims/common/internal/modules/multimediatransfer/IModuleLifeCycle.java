/*
 * Declares callbacks for service availability, for gaining and losing the own identity, and for
 * cleanup.
 */
package com.sec.ims.common.internal.modules.multimediatransfer;

public interface IModuleLifeCycle<StorePersister, EngineService> {

	void onServiceAvailable();
	void onGotOwnIdentity(StorePersister username);
	void onCleanUp();
	void onLostOwnIdentity();
	void onServiceUnavailable();
}
