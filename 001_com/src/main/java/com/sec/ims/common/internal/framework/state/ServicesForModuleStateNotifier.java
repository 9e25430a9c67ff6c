/*
 * Tracks, for each business module, which of the service types it depends on are currently
 * available, and tells a listener when a module gains or loses its full set. The constructor maps
 * each service type to its module's record. setAvailable and setUnavailable look up that record
 * and delegate to the current strategy, which updates it and, only while resumed, fires the
 * listener. startNotifyingListener and stopNotifyingListener must alternate, and
 * resetAvailabilityInformation is allowed only while paused.
 */
package com.sec.ims.common.internal.framework.state;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.platform.INetworkState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class ServicesForModuleStateNotifier
	implements IServicesForModuleStateNotifier
{
	/**
	 * Per-module record of the declared service types and the subset currently enabled, each with
	 * the interface type it was reported with, which may be null. A module is complete when both
	 * sizes match, e.g. 2 declared and 2 enabled.
	 */
	private static class ModuleDependency
	{
		private final IBusinessModule mModule;
		private final List<Class<?>> mServiceTypes;

		private final Map<Class<?>, INetworkState.NetInterfaceType> mEnabledServices;

		public ModuleDependency(IBusinessModule module)
		{
			mModule = module;
			mServiceTypes = Lists.newLinkedList();
			mEnabledServices = Maps.newHashMap();
		}
	}

	private final IStateChangeListener mListener;

	/**
	 * Lookups for setAvailable and setUnavailable go through this index, and a type not in it
	 * fails with IllegalArgumentException.
	 */
	private final Map<Class<?>, ModuleDependency> mServicesMap =
		Maps.newHashMap();

	/**
	 * Built from the index values, so each record appears once. A module that declared no services
	 * is never in it.
	 */
	private final Set<ModuleDependency> mDependencies;

	private final IStateChangeStrategy mResumedStrategy = new ResumedStrategy();
	private final IStateChangeStrategy mPausedStrategy = new PausedStrategy();
	/**
	 * Starts paused, so changes are recorded silently until startNotifyingListener.
	 */
	private IStateChangeStrategy mStrategy = mPausedStrategy;

	@Inject
	public ServicesForModuleStateNotifier(
		@Assisted IStateChangeListener listener,
		@Assisted Iterable<? extends IModuleDependency> moduleDependencies)
	{
		mListener = checkNotNull(listener);

		for (IModuleDependency dep : checkNotNull(moduleDependencies))
		{
			final ModuleDependency dependency =
				new ModuleDependency(dep.getModule());

			for (Class<?> serviceType : dep.getUsedServices())
			{
				dependency.mServiceTypes.add(serviceType);
				// If two modules list the same type, the later put wins and the type routes only
				// to the later module.
				mServicesMap.put(serviceType, dependency);
			}
		}

		mDependencies = Sets.newHashSet(mServicesMap.values());
	}

	@Override
	public void setAvailable(
		Class<?> serviceType,
		@Nullable INetworkState.NetInterfaceType netInterfaceType)
		throws NullPointerException, IllegalArgumentException,
		IllegalStateException
	{
		checkArgument(
			mServicesMap.containsKey(checkNotNull(serviceType)),
			"no dependency of service type %s",
			serviceType);

		mStrategy.setAvailable(
			mServicesMap.get(serviceType), serviceType, netInterfaceType);
	}

	@Override
	public void setUnavailable(Class<?> serviceType)
		throws NullPointerException, IllegalArgumentException,
		IllegalStateException
	{
		checkArgument(
			mServicesMap.containsKey(checkNotNull(serviceType)),
			"no dependency of service type %s",
			serviceType);

		mStrategy.setUnavailable(mServicesMap.get(serviceType), serviceType);
	}

	@Override
	public void startNotifyingListener()
		throws IllegalStateException
	{
		// The strategies don't override equals, so they are compared by identity, and a second
		// start in a row throws IllegalStateException.
		checkState(
			!mStrategy.equals(mResumedStrategy), "manager already resumed");

		mStrategy = mResumedStrategy;
		// Replays state gathered while paused: each module that is already complete gets one
		// onModuleServicesAvailable, receiving the record's own enabled map.
		for (ModuleDependency dependency : mDependencies)
		{
			if (dependency.mEnabledServices.size() == dependency.mServiceTypes.size())
			{
				mListener.onModuleServicesAvailable(
					dependency.mModule, dependency.mEnabledServices);
			}
		}
	}

	@Override
	public void stopNotifyingListener()
		throws IllegalStateException
	{
		checkState(
			!mStrategy.equals(mPausedStrategy), "manager already paused");

		mStrategy = mPausedStrategy;
		// Mirrors the start, so each complete module that was reported available is now reported
		// unavailable.
		for (ModuleDependency dependency : mDependencies)
		{
			if (dependency.mEnabledServices.size() == dependency.mServiceTypes.size())
			{
				mListener.onModuleServicesUnavailable(dependency.mModule);
			}
		}
	}

	@Override
	public void resetAvailabilityInformation()
		throws IllegalStateException
	{
		checkState(
			!mStrategy.equals(mResumedStrategy), "can't reset in resumed mode");

		for (ModuleDependency dependency : mDependencies)
		{
			dependency.mEnabledServices.clear();
		}
	}

	private interface IStateChangeStrategy
	{
		void setAvailable(
			ModuleDependency dependency,
			Class<?> serviceType,
			INetworkState.NetInterfaceType networkInterfaceType);

		void setUnavailable(
			ModuleDependency dependency,
			Class<?> serviceType);

	}

	/**
	 * Keeps the enabled map exact: enabling a service twice, or disabling one that is not enabled,
	 * throws IllegalStateException.
	 */
	private class PausedStrategy
		implements IStateChangeStrategy
	{
		@Override
		public void setAvailable(
			ModuleDependency dependency,
			Class<?> serviceType,
			INetworkState.NetInterfaceType networkInterfaceType)
		{
			checkState(
				!dependency.mEnabledServices.containsKey(serviceType),
				"trying to enable service %s while it's already enabled",
				serviceType.getName());

			dependency.mEnabledServices.put(serviceType, networkInterfaceType);
		}

		@Override
		public void setUnavailable(
			ModuleDependency dependency,
			Class<?> serviceType)
		{
			checkState(
				dependency.mEnabledServices.containsKey(serviceType),
				"trying to disable service %s while it's not enabled",
				serviceType.getName());

			dependency.mEnabledServices.remove(serviceType);
		}
	}

	/**
	 * Example with services A and B: enabling A gives 1 of 2 and no call. Enabling B gives 2 of 2
	 * and fires the available call. Disabling A then sees 2 of 2, fires the unavailable call, and
	 * drops to 1.
	 */
	private class ResumedStrategy
		extends PausedStrategy
	{
		@Override
		public void setAvailable(
			ModuleDependency dependency,
			Class<?> serviceType,
			INetworkState.NetInterfaceType networkInterfaceType)
		{
			super.setAvailable(dependency, serviceType, networkInterfaceType);

			// Checked after the insert, so only the step that completes the set fires.
			if (dependency.mEnabledServices.size() == dependency.mServiceTypes.size())
			{
				mListener.onModuleServicesAvailable(
					dependency.mModule, dependency.mEnabledServices);
			}
		}

		@Override
		public void setUnavailable(
			ModuleDependency dependency,
			Class<?> serviceType)
		{
			// Checked before the removal, because afterwards the set is already incomplete and the
			// transition could not be seen.
			if (dependency.mEnabledServices.size() == dependency.mServiceTypes.size())
			{
				mListener.onModuleServicesUnavailable(dependency.mModule);
			}

			super.setUnavailable(dependency, serviceType);
		}

	}

}
