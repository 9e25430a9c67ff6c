/*
 * Singleton CshProviderMonolog for image sharing that adds no behaviour of its own: Guice injects
 * the task queue and the task factory, and both go unchanged to the base constructor.
 */
package com.sec.ims.android.translation.csh.ish;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshTaskFactory;
import com.sec.ims.android.translation.csh.utils.CshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshProviderTaskQueue;

@Singleton
public class IshProviderQueue extends CshProviderMonolog
{
	@Inject
	public IshProviderQueue( final ICshProviderTaskQueue	queue,
							 final ICshTaskFactory			commandFactory )
	{
		super( queue, commandFactory );
	}
}
