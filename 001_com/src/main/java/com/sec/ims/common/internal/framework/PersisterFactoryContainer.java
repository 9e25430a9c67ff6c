/*
 * Pairs a persister factory with its declared factory type and holds an injector that stays null
 * until setInjector is called.
 */
package com.sec.ims.common.internal.framework;

import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;

public class PersisterFactoryContainer {
	private final IPersisterFactory<?> mFactory;
	private final Class<? extends IPersisterFactory<?>> mPersisterFactoryType;
	private IExtendableInjector mInjector;

	public PersisterFactoryContainer(Class<? extends IPersisterFactory<?>> type, IPersisterFactory<?> factory){
		mFactory = factory;
		mPersisterFactoryType = type;
	}

	public IPersisterFactory<?> getFactory() { return mFactory; }
	public IExtendableInjector getInjector() { return mInjector; }
	public void setInjector(IExtendableInjector injector) { mInjector = injector; };
	/**
	 * Class.cast throws ClassCastException if the factory is not an instance of the stored type.
	 * The result is still typed as IPersisterFactory<?>.
	 */
	public IPersisterFactory<?> getFactoryAndCast() { return mPersisterFactoryType.cast(mFactory); }

}
