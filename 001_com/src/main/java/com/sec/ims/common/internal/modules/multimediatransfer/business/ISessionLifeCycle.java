/*
 * Lifecycle callbacks a session raises when it is created, started, completed or failed, plus an
 * observer interface that registers such lifecycles for end-of-usage notification.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.business;

import com.sec.ims.common.external.business.ft.EndOfUsageNotification;
import com.sec.ims.common.external.business.ft.IFtInfo;

public interface ISessionLifeCycle<Observer extends IFtInfo>
	extends EndOfUsageNotification<Observer> {
	
	public void onCreated();
	public void onStarted();
	public void onCompleted();
	public void onFailed();
	
	public interface ISessionLifeCycleObserver {
		public void register( ISessionLifeCycle<IFtInfo> lifeCycle ); }
}
