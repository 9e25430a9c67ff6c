/*
 * Gates RCS registration on the user accepting terms delivered by autoconfiguration. When a
 * persister becomes available, the stored acceptance is fetched. A version characteristic and a
 * message characteristic arriving on the event bus are paired and may show a user query, and the
 * answer is then persisted. Storage access and the pending query are swappable strategy objects,
 * so calls work whether or not storage exists and an open query can be aborted. Each change
 * notifies the single listener, and a refusal or a failed persist also switches RCS off through
 * the core.
 */
package com.sec.ims.common.internal.modules.rcscore.peripherals;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.JoynResources;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilityListener;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsRegistrationAvailabilitySource;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchTermsAcceptedTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;

@Singleton
public class TermsAndConditions implements IRcsRegistrationAvailabilitySource, IPeripheralControl {

    private final IRcsCore mRcsCore;
    private final IJoynInfo mJoynInfo;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    private final IUserCommunicationManager mCommunicationManager;
    private final IEventBus mEventBus;

    private IRcsRegistrationAvailabilityListener mListener;
    private boolean mAttached = false;
    /**
     * Starts false, so registration stays unavailable until a fetch, a reply or a message-less
     * configuration sets it.
     */
    private boolean mAccepted = false;
    /**
     * Holds at most one unmatched characteristic while it waits for its partner, and is replaced
     * with an empty one whenever the persister becomes available.
     */
    private Characteristics mCharacteristics = new Characteristics();
    /**
     * Starts as the unavailable variant, so persists and fetches made before onPersisterAvailable
     * end in the failure callbacks.
     */
    private IPersisterStrategy mPersisterStrategy = new PersisterUnavailableStrategy();
    /**
     * Starts with a no-op abort, and is replaced with a strategy holding the query controller
     * while a query is open.
     */
    private IAbortQueryStrategy mAbortQueryStrategy = new QueryNotSentStrategy();

    /**
     * Shared by both persister strategies; mAccepted already holds the value being persisted when
     * these callbacks run.
     */
    private final IPersistCallback mPersistCallback = new IPersistCallback() {
        @Override
        public void onSuccess() {
            notifyListener();
            // A successful persist of false still turns RCS off after the listener is told.
            if (!mAccepted) {
                disableRcs();
            }
        }

        @Override
        public void onError(final Exception e) {
            // A failed persist forces not-accepted, whatever value was attempted, and then turns
            // RCS off.
            mAccepted = false;
            notifyListener();
            disableRcs();
        }
    };

    private final FetchTermsAcceptedTask.IFetchCallback mFetchCallback = new FetchTermsAcceptedTask.IFetchCallback() {
        @Override
        public void onSuccess(final boolean accepted) {
            mAccepted = accepted;
            notifyListener();
        }

        @Override
        public void onFailure() {
            // A failed fetch counts as not accepted, but unlike a failed persist it does not turn
            // RCS off.
            mAccepted = false;
            notifyListener();
        }
    };

    @Inject
    public TermsAndConditions(final IRcsCore rcsCore,
                              final IBusinessExecutor businessExecutor,
                              final ITaskFactory taskFactory,
                              final IUserCommunicationManager communicationManager,
                              final IEventBus eventBus,
                              final IJoynInfo joynInfo
                    ) {
        mRcsCore = Preconditions.checkNotNull(rcsCore);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mCommunicationManager = Preconditions.checkNotNull(communicationManager);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mJoynInfo = Preconditions.checkNotNull(joynInfo);
    }

    @Override
    public void attach() {
        Preconditions.checkState(!mAttached, "already attached");
        mAttached = true;
        // Attaching evaluates nothing; state comes only from fetches, replies and characteristics.
        mEventBus.register(this);
    }

    @Override
    public void detach() {
        Preconditions.checkState(mAttached, "not attached");
        mEventBus.unregister(this);
        mAttached = false;
    }

    @Override
    public boolean isRegistrationAvailable() {
        return mAccepted;
    }

    @Override
    public void setListener(final IRcsRegistrationAvailabilityListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops notifications.
        mListener = listener;
    }

    public void onPersisterAvailable() {
        // Drops any half-received pair so that pairing starts fresh with the new persister.
        mCharacteristics = new Characteristics();
        mPersisterStrategy = new PersisterAvailableStrategy();
        // The strategy is swapped first so that the fetch goes through the task factory, not
        // straight to the failure callback.
        mPersisterStrategy.fetchAcceptedValue();
    }

    public void onPersisterLost() {
        // Swapped before the abort, so if aborting leads to the query callback, its persist goes
        // to the unavailable strategy.
        mPersisterStrategy = new PersisterUnavailableStrategy();
        mAbortQueryStrategy.abort();
        mAbortQueryStrategy = new QueryNotSentStrategy();
    }

    @Subscribe
    public void onVersCharacteristic(final IVersCharacteristic characteristic) {
        // Arrival order does not matter, because Characteristics pairs the two kinds itself.
        mCharacteristics.add(characteristic);
    }

    @Subscribe
    public void onMsgCharacteristic(final IMsgCharacteristic characteristic) {
        mCharacteristics.add(characteristic);
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onRegistrationAvailabilityChanged();
        }
    }

    private void disableRcs() {
        // The outcome of the disable request is ignored either way.
        mRcsCore.setRcsEnabledByUser(false, new IRcsCore.IRcsEnabledCallback() {
            @Override
            public void onSuccess() {
                // intentionally empty
            }

            @Override
            public void onError(final Exception e) {
                // intentionally empty
            }
        });
    }

    private void showMessage(final IVersCharacteristic vers, final IMsgCharacteristic msg) {
        final IUserCommunicationQuery query;
        final IUserCommunicationCallback callback;
        // A deleted configuration (version -1 or 0) gets an OK-only notice whose reply always
        // persists false; otherwise the reject and accept buttons are offered.
        if (!isConfigDeleted(vers)) {
            query = createRegularQuery(msg);
            callback = createRegularCallback();

        } else {
            query = createDisabledQuery(msg);
            callback = createDisabledCallback();
        }

        // The returned controller is kept so that onPersisterLost can abort the open query.
        mAbortQueryStrategy = new QuerySentStrategy(mCommunicationManager.sendQuery(query, callback));
    }

    private IUserCommunicationQuery createRegularQuery(final IMsgCharacteristic msg) {
        return new IUserCommunicationQuery() {
            @Override
            public String getTitle() {
                return msg.getTitle();
            }

            @Override
            public String getSource() {
                return TermsAndConditions.class.getSimpleName();
            }

            @Override
            public List<String> getPossibleResponses() {
                final List<String> buttons = Lists.newArrayList();
                // Boolean.TRUE.equals treats a null flag as absent, so when both flags are null
                // the button list is empty.
                if (Boolean.TRUE.equals(msg.isRejectBtn())) {
                    // Reject is added before accept, so the order is reject, then accept.
                    buttons.add(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_REJECT));
                }
                if (Boolean.TRUE.equals(msg.isAcceptBtn())) {
                    buttons.add(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_ACCEPT));
                }
                return buttons;
            }

            @Override
            public String getBody() {
                return msg.getMessage();
            }
        };
    }

    private IUserCommunicationCallback createRegularCallback() {
        return new IUserCommunicationCallback() {
            @Override
            public void onSuccess(final String response) {
                // The query is finished, so there is nothing left to abort once the reply arrives.
                mAbortQueryStrategy = new QueryNotSentStrategy();
                // Only an exact match with the localized accept label counts as acceptance; a
                // reject reply or any other text persists false.
                mPersisterStrategy.persistAcceptedValue(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_ACCEPT).equals(response));
            }

            @Override
            public void onFailure() {
                mAbortQueryStrategy = new QueryNotSentStrategy();
                // A failed query is stored as a refusal.
                mPersisterStrategy.persistAcceptedValue(false);
            }
        };
    }

    private IUserCommunicationQuery createDisabledQuery(final IMsgCharacteristic msg) {
        return new IUserCommunicationQuery() {
            @Override
            public String getTitle() {
                return msg.getTitle();
            }

            @Override
            public String getSource() {
                return TermsAndConditions.class.getSimpleName();
            }

            @Override
            public List<String> getPossibleResponses() {
                final List<String> buttons = Lists.newArrayList();
                buttons.add(mJoynInfo.getStringFromResources(JoynResources.Resources.COMMON_OK));
                return buttons;
            }

            @Override
            public String getBody() {
                return msg.getMessage();
            }
        };
    }

    private IUserCommunicationCallback createDisabledCallback() {
        return new IUserCommunicationCallback() {
            @Override
            public void onSuccess(final String response) {
                mAbortQueryStrategy = new QueryNotSentStrategy();
                // Any reply to the deleted-configuration notice, or its failure, stores
                // not-accepted, which then turns RCS off through mPersistCallback.
                mPersisterStrategy.persistAcceptedValue(false);
            }

            @Override
            public void onFailure() {
                mAbortQueryStrategy = new QueryNotSentStrategy();
                mPersisterStrategy.persistAcceptedValue(false);
            }
        };
    }

    private static boolean isConfigDeleted(final IVersCharacteristic vers) {
        // Matches the whole string: "-1" and "0" count as deleted, while "10" and "-10" do not.
        return vers.getVersion().matches("-1|0");
    }

    /**
     * Lets onPersisterLost abort without first checking whether a query is open.
     */
    private interface IAbortQueryStrategy {
        void abort();
    }

    private static class QueryNotSentStrategy implements IAbortQueryStrategy {
        @Override
        public void abort() {
            // intentionally empty
        }
    }

    private class QuerySentStrategy implements IAbortQueryStrategy {
        private final IUserCommunicationController mQuery;

        public QuerySentStrategy(final IUserCommunicationController query) {
            mQuery = Preconditions.checkNotNull(query);
        }

        @Override
        public void abort() {
            mQuery.abort();
        }
    }

    /**
     * Hides whether storage exists; the unavailable variant still answers through the same
     * callbacks.
     */
    private interface IPersisterStrategy {
        void persistAcceptedValue(boolean value);
        void fetchAcceptedValue();
    }

    private class PersisterAvailableStrategy implements IPersisterStrategy {
        @Override
        public void persistAcceptedValue(final boolean value) {
            mAccepted = value; //Note that in this implementation it has to be set before execution
            // mPersistCallback.onSuccess reads mAccepted to decide whether to turn RCS off.
            mBusinessExecutor.execute(mTaskFactory.createPersistTermsAcceptedTask(value, mPersistCallback));
        }

        @Override
        public void fetchAcceptedValue() {
            // The result comes back through mFetchCallback.
            mBusinessExecutor.execute(mTaskFactory.createFetchTermsAcceptedTask(mFetchCallback));
        }
    }

    private class PersisterUnavailableStrategy implements IPersisterStrategy {
        @Override
        public void persistAcceptedValue(final boolean value) {
            // The failure is delivered through the business executor instead of calling the
            // callback inline.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // mAccepted is left untouched here because onError sets it to false anyway.
                    mPersistCallback.onError(new PersistenceException("persister not available"));
                }
            });
        }

        @Override
        public void fetchAcceptedValue() {
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mFetchCallback.onFailure();
                }
            });
        }
    }

    /**
     * Pairs one version characteristic with one message characteristic; when one arrives while the
     * other is held, the pair is handled and the held one is cleared.
     */
    private class Characteristics {
        private IVersCharacteristic mVersCharacteristic = null;
        private IMsgCharacteristic mMsgCharacteristic = null;

        public void add(final IVersCharacteristic characteristic) {
            if (mMsgCharacteristic == null) {
                // A second version arriving before any message replaces the held one.
                mVersCharacteristic = characteristic;
            } else {
                // Example: message M is held and version V arrives, so (V, M) is handled, M is
                // cleared and V is not stored.
                onCharacteristicsReceived(characteristic, mMsgCharacteristic);
                mMsgCharacteristic = null;
            }
        }

        public void add(final IMsgCharacteristic characteristic) {
            if (mVersCharacteristic == null) {
                mMsgCharacteristic = characteristic;
            } else {
                onCharacteristicsReceived(mVersCharacteristic, characteristic);
                mVersCharacteristic = null;
            }
        }

        private void onCharacteristicsReceived(IVersCharacteristic vers, IMsgCharacteristic msg) {
            final boolean configDeleted = isConfigDeleted(vers);
            // Already accepted with a live configuration does nothing; a deleted configuration is
            // always handled, even if already accepted.
            if (!mAccepted || configDeleted) {
                // A query is shown only when both title and body are present.
                if (msg.getTitle() != null && msg.getMessage() != null) {
                    showMessage(vers, msg);
                } else if (!configDeleted) {
                    // With no text and a live configuration, acceptance is assumed without being
                    // persisted.
                    mAccepted = true;
                    notifyListener();
                } else {
                    // With no text and a deleted configuration, not-accepted is persisted, which
                    // also turns RCS off.
                    mPersisterStrategy.persistAcceptedValue(false);
                }
            }
        }
    }
}
