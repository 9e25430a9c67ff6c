/*
 * Decides whether RCS registration is allowed on non-mobile, home mobile and roaming mobile
 * networks, and writes those decisions to the registration settings. An overall enabled flag is
 * the AND of every injected availability source, while each mobile network class holds an ALWAYS,
 * NEVER or ASK preference that is fetched and persisted by tasks on the business executor. Engine
 * writes go through a swappable strategy, so they take effect only between attach() and detach().
 * Disabled-registration events start a single query for an ASK preference, which pause() can
 * abort. Airplane mode and packet data events either reset the working values or recompute
 * availability.
 */
package com.sec.ims.common.internal.modules.rcscore;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings.IHomeNetworkDisabledRegistrationEvent;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings.IRoamingDisabledRegistrationEvent;
import com.sec.ims.common.external.platform.IAirplaneMode;
import com.sec.ims.common.external.platform.IAirplaneMode.IAirplaneModeEvent;
import com.sec.ims.common.external.platform.IJoynInfo.ConnectionPreferenceType;
import com.sec.ims.common.external.platform.IPacketDataSwitch;
import com.sec.ims.common.external.platform.IPacketDataSwitch.IPacketDataSwitchEvent;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilityListener;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilitySource;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationManager;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.preference.IConnectionPreference;
import com.sec.ims.common.internal.modules.rcscore.business.preference.IConnectionPreference.IConnectionPreferenceCallback;
import com.sec.ims.common.internal.modules.rcscore.business.preference.IConnectionPreferenceFactory;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsHomeNetworkPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsRoamingPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;

/**
 * One instance per injector. init() must run before the getters, the setters or the event
 * handlers, because it creates the preference objects they dereference.
 */
@Singleton
public class RcsRegistrationManager
                                   implements
                                   IRcsRegistrationManager,
                                   IRcsRegistrationAvailabilityListener {
    private final static String TAG = RcsRegistrationManager.class.getSimpleName();
    /**
     * Settings are obtained through get() on every engine write rather than held directly.
     */
    private final Provider<IRcsRegistrationSettings> mRcsRegistrationSettings;
    /**
     * Registration is enabled only when every source in this list reports availability.
     */
    private final List<IRcsRegistrationAvailabilitySource> mRcsRegistrationOnSources;
    private final IConnectionPreferenceFactory mFactory;
    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    private final IAirplaneMode mAirplaneMode;
    private final IPacketDataSwitch mPacketDataSwitch;
    /**
     * Result of the last availability recompute; it feeds every engine write.
     */
    private boolean mRcsEnabled;
    /**
     * Null until init(); after that it is replaced by a new object on each successful fetch or
     * persist, never mutated in place.
     */
    private IConnectionPreference mRcsInHomeNetwork;
    /**
     * Effective home permission: true for ALWAYS, false for NEVER, and for ASK false until a query
     * answers.
     */
    private boolean mRcsInHomeNetworkValue;
    /**
     * Set once a query is started, so an ASK preference queries at most once per reset.
     */
    private boolean mAskedInHomeNetwork;
    private IConnectionPreference mRcsInRoaming;
    private boolean mRcsInRoamingValue;
    private boolean mAskedInRoaming;
    /**
     * Starts disabled so nothing reaches the engine before attach().
     */
    private IEngineCommunicationStrategy mCommunicationStrategy = new CommunicationDisabledStrategy();
    /**
     * No query is outstanding at start, so pause() has nothing to cancel.
     */
    private IAbortQueryStrategy mAbortQueryStrategy = new QueryNotSentStrategy();

    /**
     * Lets pause() cancel whatever is pending without null checks.
     */
    private interface IAbortQueryStrategy
    {
        void abort();
    }

    /**
     * Used whenever no query is pending; abort() does nothing.
     */
    private static class QueryNotSentStrategy
                                             implements
                                             IAbortQueryStrategy {
        @Override
        public void abort()
        {
        }
    }

    /**
     * Holds the controller returned by getCurrentPreference so a pending query can be cancelled.
     */
    private class QuerySentStrategy
                                    implements
                                    IAbortQueryStrategy {
        private final IUserCommunicationController mQuery;

        public QuerySentStrategy(
                final IUserCommunicationController query)
        {
            mQuery = checkNotNull(query);
        }

        @Override
        public void abort()
        {
            mQuery.abort();
        }

    }

    /**
     * One entry point per network class; the strategy in force decides whether the call reaches
     * the engine.
     */
    private interface IEngineCommunicationStrategy
    {
        void setRcsEnabledInNonMobileNetwork();

        void setRcsEnabledInHomeNetwork();

        void setRcsEnabledInRoaming();
    }

    /**
     * Non-mobile follows mRcsEnabled alone, while home and roaming need both flags; for example,
     * mRcsEnabled true with mRcsInHomeNetworkValue false writes false for the home network.
     */
    private class CommunicationEnabledStrategy
                                              implements
                                              IEngineCommunicationStrategy {
        @Override
        public void setRcsEnabledInNonMobileNetwork()
        {
            mRcsRegistrationSettings.get()
                                    .setRcsRegistrationInNonMobileNetwork(mRcsEnabled);
        }

        @Override
        public void setRcsEnabledInHomeNetwork()
        {
            mRcsRegistrationSettings.get()
                                    .setRcsRegistrationInMobileHomeNetwork(mRcsEnabled
                                            && mRcsInHomeNetworkValue);
        }

        @Override
        public void setRcsEnabledInRoaming()
        {
            mRcsRegistrationSettings.get()
                                    .setRcsRegistrationInMobileRoaming(mRcsEnabled
                                            && mRcsInRoamingValue);
        }
    }

    /**
     * Writes are dropped here; attach() later replays the current state, so nothing is lost.
     */
    private class CommunicationDisabledStrategy
                                               implements
                                               IEngineCommunicationStrategy {
        @Override
        public void setRcsEnabledInNonMobileNetwork()
        {
            // by contract, messaging core does not notify engine until engine
            // is attached
        }

        @Override
        public void setRcsEnabledInHomeNetwork()
        {
            // by contract, messaging core does not notify engine until engine
            // is attached
        }

        @Override
        public void setRcsEnabledInRoaming()
        {
            // by contract, messaging core does not notify engine until engine
            // is attached
        }
    }

    /**
     * Only stores the dependencies and rejects nulls with NullPointerException; all state setup
     * happens in init().
     */
    @Inject
    public RcsRegistrationManager(final IBusinessExecutor businessExecutor,
            final ITaskFactory taskFactory,
            final Provider<IRcsRegistrationSettings> rcsRegistrationSettings,
            final List<IRcsRegistrationAvailabilitySource> rcsRegistrationOnSources,
            final IConnectionPreferenceFactory factory, final IEventBus eventBus,
            final IAirplaneMode airplaneMode, final IPacketDataSwitch packetDataSwitch)
    {
        mBusinessExecutor = checkNotNull(businessExecutor, "businessExecutor");
        mTaskFactory = checkNotNull(taskFactory, "taskFactory");
        mRcsRegistrationSettings = checkNotNull(rcsRegistrationSettings,
                "rcsRegistrationSettings");
        mRcsRegistrationOnSources = checkNotNull(rcsRegistrationOnSources);
        mFactory = checkNotNull(factory, "factory");
        mEventBus = checkNotNull(eventBus, "eventBus");
        mAirplaneMode = checkNotNull(airplaneMode, "airplaneMode");
        mPacketDataSwitch = checkNotNull(packetDataSwitch, "packetDataSwitch");
    }

    @Override
    public void init()
    {
        Log.d(TAG, "init()");
        // The flag is recomputed at once. While detached this touches no engine and reads no
        // preference, so it is valid before the preferences exist.
        mRcsEnabled = false;
        onRegistrationAvailabilityChanged();

        // NEVER defaults give the getters and reset methods a non-null preference until the
        // fetches finish, and leave both working values false.
        mRcsInHomeNetwork = createConnectionPreference(ConnectionPreferenceType.NEVER, false);
        mRcsInRoaming = createConnectionPreference(ConnectionPreferenceType.NEVER, true);
        resetHomeNetworkValue();
        resetRoamingValue();

        // Listeners are installed after the first computation, so later source changes trigger
        // onRegistrationAvailabilityChanged().
        for (final IRcsRegistrationAvailabilitySource source : mRcsRegistrationOnSources)
        {
            source.setListener(this);
        }

        // Enables the @Subscribe handlers below; deinit() reverses only this step.
        mEventBus.register(this);

        // Fetches the stored home preference in the background. On success it replaces the NEVER
        // default, recomputes the working value and pushes it; if the fetch never succeeds the
        // default stays.
        mBusinessExecutor
                         .execute(mTaskFactory
                                              .createFetchRcsHomeNetworkPreferenceTask(new FetchRcsHomeNetworkPreferenceTask.IFetchCallback() {
                                                  @Override
                                                  public void onSuccess(
                                                          final ConnectionPreferenceType preference)
                                                  {
                                                      mRcsInHomeNetwork = createConnectionPreference(
                                                              preference, false);
                                                      resetHomeNetworkValue();
                                                      setRcsEnabledInHomeNetwork();
                                                  }
                                              }));
        // Same as the home fetch, but the preference is built with isRoaming true so an ASK
        // preference is created for roaming.
        mBusinessExecutor
                         .execute(mTaskFactory
                                              .createFetchRcsRoamingPreferenceTask(new FetchRcsRoamingPreferenceTask.IFetchCallback() {
                                                  @Override
                                                  public void onSuccess(
                                                          final ConnectionPreferenceType preference)
                                                  {
                                                      mRcsInRoaming = createConnectionPreference(
                                                              preference, true);
                                                      resetRoamingValue();
                                                      setRcsEnabledInRoaming();
                                                  }
                                              }));
    }

    @Override
    public void deinit()
    {
        Log.d(TAG, "deinit()");
        // Only leaves the event bus. Source listeners and preference state stay as they are.
        mEventBus.unregister(this);
    }

    @Override
    public void resume()
    {
        // Clears the working values and the asked flags so ASK preferences start false and may
        // query again. Nothing is pushed to the engine here.
        resetHomeNetworkValue();
        resetRoamingValue();
    }

    @Override
    public void pause()
    {
        // Cancels any pending query, then reverts to the no-op strategy so a second pause() does
        // nothing.
        mAbortQueryStrategy.abort();
        mAbortQueryStrategy = new QueryNotSentStrategy();
    }

    @Override
    public void attach()
    {
        // The strategy is switched first so the three calls that follow replay the current state
        // into the engine.
        mCommunicationStrategy = new CommunicationEnabledStrategy();
        setRcsEnabledInNonMobileNetwork();
        setRcsEnabledInHomeNetwork();
        setRcsEnabledInRoaming();
    }

    @Override
    public void detach()
    {
        // Later writes are dropped; values already written to the engine are left in place.
        mCommunicationStrategy = new CommunicationDisabledStrategy();
    }

    @Override
    public void setRcsEnabledInHomeNetwork(final ConnectionPreferenceType setting,
            final ISetCallback callback)
    {
        Log.d(TAG, "setRcsEnabledInHomeNetwork(" + setting + ")");
        // An unchanged setting succeeds immediately with no persist task. This path calls the
        // callback directly, so the callback must be non-null here, while the persist path
        // tolerates null.
        if (mRcsInHomeNetwork != null
                && mRcsInHomeNetwork.getType() == setting)
        {
            callback.onSuccess();
        } else
        {
            persistRcsHomeNetworkPreference(setting, callback);
        }
    }

    @Override
    public ConnectionPreferenceType getRcsEnabledInHomeNetwork()
    {
        Log.d(TAG, "getRcsEnabledInHomeNetwork()");
        // Throws NullPointerException if called before init().
        return mRcsInHomeNetwork.getType();
    }

    @Override
    public void setRcsEnabledInRoaming(final ConnectionPreferenceType setting,
            final ISetCallback callback)
    {
        Log.d(TAG, "setRcsEnabledInRoaming(" + setting + ")");
        // Same short-circuit as the home setter; an unchanged roaming setting is not persisted
        // again.
        if (mRcsInRoaming != null && mRcsInRoaming.getType() == setting)
        {
            callback.onSuccess();
        } else
        {
            persistRcsRoamingPreference(setting, callback);
        }
    }

    @Override
    public ConnectionPreferenceType getRcsEnabledInRoaming()
    {
        Log.d(TAG, "getRcsEnabledInRoaming()");
        // Throws NullPointerException if called before init().
        return mRcsInRoaming.getType();
    }

    @Override
    public void onRegistrationAvailabilityChanged()
    {
        Log.d(TAG, "onRegistrationAvailabilityChanged()");
        // AND across all sources, stopping at the first unavailable one; an empty list yields
        // true. For example, with A available and B not, the result is false and B's class name is
        // logged.
        mRcsEnabled = true;
        for (final IRcsRegistrationAvailabilitySource source : mRcsRegistrationOnSources)
        {
            if (!source.isRegistrationAvailable())
            {
                mRcsEnabled = false;
                Log.d(TAG, "registration disabled, cause: " + source.getClass().getSimpleName());
                break;
            }
        }
        // Pushes all three, since the overall flag feeds every network class.
        setRcsEnabledInNonMobileNetwork();
        setRcsEnabledInHomeNetwork();
        setRcsEnabledInRoaming();
    }

    private IConnectionPreference createConnectionPreference(
            final ConnectionPreferenceType setting, final boolean isRoaming)
    {
        Log.d(TAG, "createConnectionPreference(" + setting + ", " + isRoaming + ")");
        final IConnectionPreference preference;
        // A null setting throws NullPointerException from the enum switch. Only ASK uses
        // isRoaming, and any other constant throws IllegalArgumentException.
        switch (setting)
        {
            case ALWAYS:
                preference = mFactory.createAlwaysConnectionPreference();
                break;
            case NEVER:
                preference = mFactory.createNeverConnectionPreference();
                break;
            case ASK:
                preference = mFactory.createAskConnectionPreference(isRoaming);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return preference;
    }

    private void resetHomeNetworkValue()
    {
        // Only ALWAYS starts true. ASK starts false until a query answers, and clearing the asked
        // flag allows a new query.
        mRcsInHomeNetworkValue = (ConnectionPreferenceType.ALWAYS.equals(mRcsInHomeNetwork
                                                                                         .getType()));
        mAskedInHomeNetwork = false;
    }

    private void resetRoamingValue()
    {
        // Same rule as the home reset, applied to the roaming preference and flag.
        mRcsInRoamingValue = (ConnectionPreferenceType.ALWAYS.equals(mRcsInRoaming.getType()));
        mAskedInRoaming = false;
    }

    private void setRcsEnabledInNonMobileNetwork()
    {
        // Routes through the current strategy so the write is dropped while detached.
        mCommunicationStrategy.setRcsEnabledInNonMobileNetwork();
    }

    private void setRcsEnabledInHomeNetwork()
    {
        // Routes through the current strategy so the write is dropped while detached.
        mCommunicationStrategy.setRcsEnabledInHomeNetwork();
    }

    private void setRcsEnabledInRoaming()
    {
        // Routes through the current strategy so the write is dropped while detached.
        mCommunicationStrategy.setRcsEnabledInRoaming();
    }

    private void persistRcsHomeNetworkPreference(final ConnectionPreferenceType preference,
            final ISetCallback callback)
    {
        // Local state changes only after the task reports success: rebuild, reset, push, then
        // notify. On error the old preference stays and only the callback hears of it. A null
        // callback is allowed, as used by onPreferenceChanged.
        mBusinessExecutor
                         .execute(mTaskFactory
                                              .createPersistRcsHomeNetworkPreferenceTask(preference,
                                                      new IPersistCallback() {
                                                          @Override
                                                          public void onSuccess()
                                                          {
                                                              mRcsInHomeNetwork = createConnectionPreference(
                                                                      preference, false);
                                                              resetHomeNetworkValue();
                                                              setRcsEnabledInHomeNetwork();
                                                              if (callback != null)
                                                              {
                                                                  callback.onSuccess();
                                                              }
                                                          }

                                                          @Override
                                                          public void onError(final Exception e)
                                                          {
                                                              if (callback != null)
                                                              {
                                                                  callback.onError(e);
                                                              }
                                                          }
                                                      }));
    }

    private void persistRcsRoamingPreference(final ConnectionPreferenceType preference,
            final ISetCallback callback)
    {
        // Mirrors the home persist, with isRoaming true when rebuilding the preference.
        Log.d(TAG, "persistRcsRoamingPreference()");
        mBusinessExecutor
                         .execute(mTaskFactory
                                              .createPersistRcsRoamingPreferenceTask(preference,
                                                      new IPersistCallback() {
                                                          @Override
                                                          public void onSuccess()
                                                          {
                                                              mRcsInRoaming = createConnectionPreference(
                                                                      preference, true);
                                                              resetRoamingValue();
                                                              setRcsEnabledInRoaming();
                                                              if (callback != null)
                                                              {
                                                                  callback.onSuccess();
                                                              }
                                                          }

                                                          @Override
                                                          public void onError(final Exception e)
                                                          {
                                                              if (callback != null)
                                                              {
                                                                  callback.onError(e);
                                                              }
                                                          }
                                                      }));
    }

    /**
     * True only when registration is enabled, the preference for that network is ASK, and no query
     * has been started since the last reset. For example, enabled, ASK and not yet asked gives
     * true; the same after a query gives false; NEVER gives false.
     */
    private boolean shouldAskUser(final boolean isInRoaming)
    {
        final boolean result;
        if (mRcsEnabled)
        {
            final IConnectionPreference preference;
            if (isInRoaming)
            {
                preference = mRcsInRoaming;
            } else
            {
                preference = mRcsInHomeNetwork;
            }
            if (ConnectionPreferenceType.ASK.equals(preference.getType()))
            {
                if (isInRoaming)
                {
                    result = !mAskedInRoaming;
                } else
                {
                    result = !mAskedInHomeNetwork;
                }
            } else
            {
                result = false;
            }
        } else
        {
            result = false;
        }
        return result;
    }

    @Subscribe
    public void onHomeNetworkDisabledRegistration(
            final IHomeNetworkDisabledRegistrationEvent event)
    {
        Log.d(TAG, "onHomeNetworkDisabledRegistration()");
        // The asked flag is set before the query starts, so repeated events while it is pending do
        // not start a second query.
        if (shouldAskUser(false))
        {
            mAskedInHomeNetwork = true;
            // The controller returned here is stored so pause() can abort the query.
            mAbortQueryStrategy = new QuerySentStrategy(
                    mRcsInHomeNetwork
                                     .getCurrentPreference(new IConnectionPreferenceCallback() {
                                         @Override
                                         public void onResult(final boolean result)
                                         {
                                             // The abort strategy is cleared first so a later
                                             // pause() does not abort a query that has already
                                             // finished.
                                             mAbortQueryStrategy = new QueryNotSentStrategy();
                                             // The answer changes only the working value; the
                                             // stored preference stays ASK until a reset.
                                             mRcsInHomeNetworkValue = result;
                                             setRcsEnabledInHomeNetwork();
                                         }

                                         @Override
                                         public void onPreferenceChanged(
                                                 final ConnectionPreferenceType newPreference)
                                         {
                                             mAbortQueryStrategy = new QueryNotSentStrategy();
                                             // A changed preference is persisted with no callback;
                                             // persist success rebuilds the preference and resets
                                             // the working value.
                                             persistRcsHomeNetworkPreference(newPreference, null);
                                         }
                                     }));
        }
    }

    @Subscribe
    public void onRoamingDisabledRegistration(final IRoamingDisabledRegistrationEvent event)
    {
        Log.d(TAG, "onRoamingDisabledRegistration()");
        if (shouldAskUser(true))
        {
            // Same flow as the home handler, using the roaming preference, value and asked flag.
            mAskedInRoaming = true;
            mAbortQueryStrategy = new QuerySentStrategy(
                    mRcsInRoaming
                                 .getCurrentPreference(new IConnectionPreferenceCallback() {
                                     @Override
                                     public void onResult(final boolean result)
                                     {
                                         mAbortQueryStrategy = new QueryNotSentStrategy();
                                         mRcsInRoamingValue = result;
                                         setRcsEnabledInRoaming();
                                     }

                                     @Override
                                     public void onPreferenceChanged(
                                             final ConnectionPreferenceType newPreference)
                                     {
                                         mAbortQueryStrategy = new QueryNotSentStrategy();
                                         persistRcsRoamingPreference(newPreference, null);
                                     }
                                 }));
        }
    }

    @Subscribe
    public void onAirplaneModeChanged(final IAirplaneModeEvent event)
    {
        Log.d(TAG, "onAirplaneModeChanged()");
        // When enabled, the working values and asked flags are reset but not pushed; when
        // disabled, availability is recomputed and all three networks are pushed.
        if (mAirplaneMode.isEnabled())
        {
            resetHomeNetworkValue();
            resetRoamingValue();
        } else
        {
            onRegistrationAvailabilityChanged();
        }
    }

    @Subscribe
    public void onPacketDataSwitchChanged(final IPacketDataSwitchEvent event)
    {
        Log.d(TAG, "onPacketDataSwitchChanged()");
        // Mirrors the airplane handler with the polarity reversed: switching data off resets the
        // values, and switching it on recomputes and pushes.
        if (!mPacketDataSwitch.isEnabled())
        {
            resetHomeNetworkValue();
            resetRoamingValue();
        } else
        {
            onRegistrationAvailabilityChanged();
        }
    }
}
