/*
 * Chooses the thread pool for a reflectively invoked method from its InvokeIn annotation: BUSINESS
 * gives the business pool, RESOURCE the resource pool, and a method without the annotation yields
 * null. Business methods may declare no exceptions, which is why BusinessExecutor's listener
 * treats a checked exception from the business pool as a bug.
 */
package com.sec.ims.common.internal.framework.threading;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.concurrent.IMethodClassifier;
import com.sec.concurrent.IThreadPool;
import com.sec.concurrent.PoolChooseException;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.lang.reflect.Method;

/**
 * Classifier of methods based on thread from which it should be called.
 * Thread type should be provided by using {@link InvokeIn} annotation.
 */

@Singleton
public class BusinessOrResourceMethodClassifier
	implements IMethodClassifier
{
	private final IThreadPool mBusinessPool;
	private final IThreadPool mResourcePool;

	@Inject
	public BusinessOrResourceMethodClassifier(
		@Named("business") IThreadPool businessThreadPool,
		@Named("resource") IThreadPool resourceThreadPool)
		throws NullPointerException
	{
		mBusinessPool = checkNotNull(businessThreadPool, "businessThreadPool");
		mResourcePool = checkNotNull(resourceThreadPool, "resourceThreadPool");
	}

	@Override
	public IThreadPool classify(Method method)
		throws PoolChooseException
	{
		IThreadPool pool = null;

		if (method.isAnnotationPresent(InvokeIn.class))
		{
			// Lets non-public annotated methods be invoked through reflection.
			if (!method.isAccessible())
				method.setAccessible(true);

			ThreadType threadType = method.getAnnotation(InvokeIn.class).thread();

			if (threadType == ThreadType.BUSINESS)
			{
				// Any declared throws clause rejects the method, even one listing only an
				// unchecked type such as IllegalStateException.
				if (method.getExceptionTypes().length > 0)
					throw new PoolChooseException("business thread methods SHALL NOT throw exceptions");
				pool = mBusinessPool;
			}
			else if (threadType == ThreadType.RESOURCE)
			{
				pool = mResourcePool;
			}
			else
			{
				// Reached only for a ThreadType constant other than the two handled above.
				throw new RuntimeException("BUG! unsupported thread pool type: " + threadType);
			}
		}

		return pool;
	}

}
