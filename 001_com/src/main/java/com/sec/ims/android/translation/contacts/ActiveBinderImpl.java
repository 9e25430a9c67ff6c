/*
 * Exposes an RCS contact service over Binder that answers blocked, RCS-enabled and RCS-online
 * questions and blocks or unblocks contacts, taking either URI strings or phone numbers. URI
 * strings are parsed with URI.create, while phone numbers are turned into tel URIs by the URI
 * generator using the SIM's MCC. Every query is then handed to the business thread, where the
 * capability discovery or enhanced address book module answers through a callback. For each call
 * the calling thread waits on a fresh ISync until that callback stores its result in a small
 * holder and unlocks, so each public method is synchronous for its Binder caller.
 */
package com.sec.ims.android.translation.contacts;

import android.os.RemoteException;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActiveBinderImpl extends IRcsUriService.Stub {

    private static final String LOG_TAG = ActiveBinderImpl.class.getSimpleName();

    /**
     * Supplies a new ISync per operation; the waiting caller locks it and the callback unlocks it
     * once.
     */
    private final ISync.IFactory mFactory;

    /**
     * Runs the module calls on the business thread rather than on the Binder thread that waits for
     * them.
     */
    private final IBusinessExecutor mBusinessExecutor;

    private final ICapabilityDiscovery mCapabilityDiscovery;

    private final IEnhancedAddressBook mEab;

    private final ISimCard mSimCard;

    /**
     * Builds tel URIs from raw phone numbers plus the SIM's MCC for the PhoneNumber variants of
     * each method.
     */
    private final IUriGenerator mUriGenerator;

    /**
     * Throws NullPointerException at construction if any dependency is null, so no method below
     * checks these fields again.
     */
    public ActiveBinderImpl(
            ISync.IFactory factory,
            IBusinessExecutor businessExecutor,
            ICapabilityDiscovery capsModule,
            IEnhancedAddressBook eabModule,
            ISimCard simCard,
            IUriGenerator uriGenerator) {
        mFactory = Preconditions.checkNotNull(factory);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mCapabilityDiscovery = Preconditions.checkNotNull(capsModule);
        mEab = Preconditions.checkNotNull(eabModule);
        mSimCard = Preconditions.checkNotNull(simCard);
        mUriGenerator = Preconditions.checkNotNull(uriGenerator);
    }


    @Override
    public boolean unblockUri(String uri) throws RemoteException {
        // URI.create throws IllegalArgumentException for a malformed string, and that exception
        // reaches the caller instead of a false result.
        URI uriParam = URI.create(uri);
        return unblockUri(uriParam);
    }

    /**
     * getMcc is read on every call, so a SIM that is absent at call time is caught here rather
     * than at construction.
     */
    @Override
    public boolean unblockPhoneNumber(String phoneNumber) throws RemoteException {
        URI telUri;
        try {
            telUri = mUriGenerator.generateTelUri(phoneNumber, mSimCard.getMcc());
        } catch (ISimCard.SimAbsentException e) {
            Log.e(LOG_TAG, "Because of unavailability of the SIM card " +
                    "unblocking failed for phoneNumber: " + phoneNumber);
            // Returns false without contacting the address book, the same value a failed unblock
            // gives, so callers cannot tell the two apart.
            return false;
        }
        return unblockUri(telUri);
    }

    @Override
    public boolean isRcsOnlineUri(String uri) throws RemoteException {
        URI uriParam = URI.create(uri);
        return isRcsOnlineUri(uriParam);
    }

    /**
     * Takes the same path as unblockPhoneNumber: it builds a tel URI from the number and MCC,
     * returns false when there is no SIM, and otherwise runs the private check.
     */
    @Override
    public boolean isRcsOnlinePhoneNumber(String phoneNumber) throws RemoteException {
        URI telUri;
        try {
            telUri = mUriGenerator.generateTelUri(phoneNumber, mSimCard.getMcc());
        } catch (ISimCard.SimAbsentException e) {
            Log.e(LOG_TAG, "Because of unavailability of the SIM card " +
                    "getting RCS-online status failed for phoneNumber: " + phoneNumber);
            return false;
        }
        return isRcsOnlineUri(telUri);
    }

    @Override
    public boolean isRcsEnabledUri(String uri) throws RemoteException {
        URI uriParam = URI.create(uri);
        return isRcsEnabledUri(uriParam);
    }

    /**
     * Resolves the number as the other PhoneNumber methods do; a missing SIM reads as not
     * RCS-enabled.
     */
    @Override
    public boolean isRcsEnabledPhoneNumber(String phoneNumber) throws RemoteException {
        URI telUri;
        try {
            telUri = mUriGenerator.generateTelUri(phoneNumber, mSimCard.getMcc());
        } catch (ISimCard.SimAbsentException e) {
            Log.e(LOG_TAG, "Because of unavailability of the SIM card " +
                    "getting RCS-enabled status failed for phoneNumber: " + phoneNumber);
            return false;
        }
        return isRcsEnabledUri(telUri);
    }

    @Override
    public boolean isBlockedUri(String uri) throws RemoteException {
        URI uriParam = URI.create(uri);
        return isBlockedUri(uriParam);
    }

    /**
     * A false result may mean the number is not blocked, there is no SIM, or the lookup failed.
     */
    @Override
    public boolean isBlockedPhoneNumber(String phoneNumber) throws RemoteException {
        URI telUri;
        try {
            telUri = mUriGenerator.generateTelUri(phoneNumber, mSimCard.getMcc());
        } catch (ISimCard.SimAbsentException e) {
            Log.e(LOG_TAG, "Because of unavailability of the SIM card " +
                    "getting blocked status failed for phoneNumber: " + phoneNumber);
            return false;
        }
        return isBlockedUri(telUri);
    }

    /**
     * Delegates to getOnlineUris, which returns an empty list when the lookup fails.
     */
    @Override
    public List<String> getRcsOnlineUris() throws RemoteException {
        return getOnlineUris();
    }

    @Override
    public List<String> getRcsEnabledUris() throws RemoteException {
        return getEnabledUris();
    }

    /**
     * Follows the same blocking pattern as getOnlineUris but reads from the enhanced address book
     * instead of capability discovery.
     */
    @Override
    public List<String> getBlockedUris() throws RemoteException {
        final ISync operationSync = mFactory.createSync();
        final GetUrisCallbackResultHolder mResultHolder =
                new GetUrisCallbackResultHolder();
        // Filled only after the wait below, on the calling thread, so the business thread never
        // touches it.
        List<String> result = Lists.newLinkedList();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEab.getBlockedUris(new IEnhancedAddressBook.IGetBlockedUrisCallback() {
                    @Override
                    public void onSuccess(Set<URI> blockedUris) {
                        Preconditions.checkNotNull(blockedUris);
                        // The result is stored before unlock so that the waiting caller can read
                        // it as soon as lock returns.
                        mResultHolder.setGetUrisSucceeded(true);
                        mResultHolder.setUris(blockedUris);
                        operationSync.unlock();
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        // On failure the holder keeps its initial empty set, so the method returns
                        // an empty list rather than throwing.
                        mResultHolder.setGetUrisSucceeded(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Getting blocked URI's failed: " + reason.toString());
                    }
                });
            }
        });
        // Blocks the Binder thread until one of the callbacks above unlocks; every callback path
        // must unlock, or this call never returns.
        operationSync.lock();

        // The list follows the set's iteration order, so it has no defined order; for example, a
        // set of two URIs yields a list of their two toString forms.
        for (URI uri : mResultHolder.getUris()){
            result.add(uri.toString());
        }
        return result;
    }

    @Override
    public boolean blockUri(String uri) throws RemoteException {
        URI uriParam = URI.create(uri);
        return blockUri(uriParam);
    }

    /**
     * Resolves the number as unblockPhoneNumber does and returns false when no SIM is present.
     */
    @Override
    public boolean blockPhoneNumber(String phoneNumber) throws RemoteException {
        URI telUri;
        try {
            telUri = mUriGenerator.generateTelUri(phoneNumber, mSimCard.getMcc());
        } catch (ISimCard.SimAbsentException e) {
            Log.e(LOG_TAG, "Because of unavailability of the SIM card " +
                    "blocking failed for phoneNumber: " + phoneNumber);
            return false;
        }
        return blockUri(telUri);
    }

    /**
     * Answers from the last known capabilities rather than a new query; both onResult and onError
     * unlock, and an error reads as not RCS-enabled.
     */
    private boolean isRcsEnabledUri(final URI uriToCheck) {
        final ISync operationSync = mFactory.createSync();
        // Starts as false, which is also the answer on error.
        final BooleanHolder mResultHolder = new BooleanHolder();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mCapabilityDiscovery.getLastCapabilitiesInfo(
                        uriToCheck, new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {

                    @Override
                    public void onResult(URI uri, CapabilitiesInfo capabilitiesInfo) {
                        Log.d(LOG_TAG, "isRcsEnabledUri | getLastCapabilitiesInfo | onResult | " +
                                "uri: " + uri + " | " + capabilitiesInfo);
                        // isRcsEnabled is copied from the capabilities info before unlock releases
                        // the waiting caller.
                        mResultHolder.setValue(capabilitiesInfo.isRcsEnabled());
                        operationSync.unlock();
                    }

                    @Override
                    public void onError(URI uri, Exception e) {
                        Log.e(LOG_TAG, "isRcsEnabledUri | getLastCapabilitiesInfo | onError | " +
                                "uri: " + uri + " | " + e.getMessage() );
                        mResultHolder.setValue(false);
                        operationSync.unlock();
                    }
                });
            }
        });
        // Returns only after onResult or onError has run on the business thread.
        operationSync.lock();
        return mResultHolder.getValue();
    }

    /**
     * Mirrors isRcsEnabledUri but reads isRcsOnline from the same last capabilities info.
     */
    private boolean isRcsOnlineUri(final URI uriToCheck) {
        final ISync operationSync = mFactory.createSync();
        final BooleanHolder mResultHolder = new BooleanHolder();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mCapabilityDiscovery.getLastCapabilitiesInfo(
                        uriToCheck, new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {

                            @Override
                            public void onResult(URI uri, CapabilitiesInfo capabilitiesInfo) {
                                Log.d(LOG_TAG, "isRcsOnlineUri | getLastCapabilitiesInfo | " +
                                        "onResult | uri: " + uri + " | " + capabilitiesInfo);
                                mResultHolder.setValue(capabilitiesInfo.isRcsOnline());
                                operationSync.unlock();
                            }

                            @Override
                            public void onError(URI uri, Exception e) {
                                Log.e(LOG_TAG, "isRcsOnlineUri | getLastCapabilitiesInfo | " +
                                        "onError | uri: " + uri + " | " + e.getMessage());
                                mResultHolder.setValue(false);
                                operationSync.unlock();
                            }
                        });
            }
        });
        operationSync.lock();
        return mResultHolder.getValue();
    }

    /**
     * Collects the URIs that capability discovery reports as RCS-online and returns them as
     * strings.
     */
    private List<String> getOnlineUris() {
        final ISync operationSync = mFactory.createSync();
        final GetUrisCallbackResultHolder mResultHolder =
                new GetUrisCallbackResultHolder();
        List<String> result = Lists.newLinkedList();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mCapabilityDiscovery.getRcsOnlineUris(new ICapabilityDiscovery.IGetUrisCallback() {
                    @Override
                    public void onResult(Map<URI, FreshnessState> uris) {
                        Preconditions.checkNotNull(uris);
                        mResultHolder.setGetUrisSucceeded(true);
                        // Only the keys are kept, and whatever FreshnessState each URI had is
                        // dropped, so the caller gets bare URIs.
                        mResultHolder.setUris(uris.keySet());
                        operationSync.unlock();
                    }

                    @Override
                    public void onError(Exception e) {
                        mResultHolder.setGetUrisSucceeded(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Getting RCS-online URI's failed: " + e.toString());
                    }
                });
            }
        });
        // Waits until onResult or onError has filled or left the holder.
        operationSync.lock();

        for (URI uri : mResultHolder.getUris()){
            result.add(uri.toString());
        }
        return result;
    }

    /**
     * Works like getOnlineUris except that it asks capability discovery for RCS-enabled URIs.
     */
    private List<String> getEnabledUris() {
        final ISync operationSync = mFactory.createSync();
        final GetUrisCallbackResultHolder mResultHolder =
                new GetUrisCallbackResultHolder();
        List<String> result = Lists.newLinkedList();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mCapabilityDiscovery.getRcsEnabledUris(new ICapabilityDiscovery.IGetUrisCallback() {

                    @Override
                    public void onResult(Map<URI, FreshnessState> uris) {
                        Preconditions.checkNotNull(uris);
                        mResultHolder.setGetUrisSucceeded(true);
                        mResultHolder.setUris(uris.keySet());
                        operationSync.unlock();
                    }

                    @Override
                    public void onError(Exception e) {
                        mResultHolder.setGetUrisSucceeded(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Getting RCS-enabled URI's failed: " + e.toString());
                    }
                });
            }
        });
        operationSync.lock();

        for (URI uri : mResultHolder.getUris()){
            result.add(uri.toString());
        }
        return result;
    }

    /**
     * Asks the address book whether a URI is blocked; a failure is logged and reported as false,
     * the same answer as not blocked.
     */
    private boolean isBlockedUri(final URI uriToCheck) {
        final ISync operationSync = mFactory.createSync();
        final BooleanHolder mResultHolder = new BooleanHolder();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEab.isBlocked(uriToCheck, new IEnhancedAddressBook.IIsBlockedCallback() {

                    @Override
                    public void onSuccess(boolean isBlocked) {
                        mResultHolder.setValue(isBlocked);
                        operationSync.unlock();
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        // The value is stored before unlock; the log line after unlock may run
                        // after the caller has already returned.
                        mResultHolder.setValue(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Getting isBlocked status failed for uri: " +
                                uriToCheck + ", " + reason.toString());
                    }
                });
            }
        });
        operationSync.lock();
        return mResultHolder.getValue();
    }

    /**
     * Returns true only when the address book calls onSuccess; onFailure and the holder's default
     * both give false.
     */
    private boolean blockUri(final URI uriToBlock) {
        final ISync operationSync = mFactory.createSync();
        final BooleanHolder mSuccessHolder = new BooleanHolder();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEab.blockUri(uriToBlock, new IEnhancedAddressBook.IBlockedStateChangeCallback() {

                    @Override
                    public void onSuccess() {
                        mSuccessHolder.setValue(true);
                        operationSync.unlock();
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        mSuccessHolder.setValue(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Blocking failed for uri: " +
                                uriToBlock + ", " + reason.toString());
                    }
                });
            }
        });
        operationSync.lock();
        return mSuccessHolder.getValue();
    }

    /**
     * Counterpart of blockUri that calls unblockUri on the address book; the parameter keeps the
     * name uriToBlock.
     */
    private boolean unblockUri(final URI uriToBlock) {
        final ISync operationSync = mFactory.createSync();
        final BooleanHolder mSuccessHolder = new BooleanHolder();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEab.unblockUri(uriToBlock, new IEnhancedAddressBook.IBlockedStateChangeCallback() {

                    @Override
                    public void onSuccess() {
                        mSuccessHolder.setValue(true);
                        operationSync.unlock();
                    }

                    @Override
                    public void onFailure(Throwable reason) {
                        // The holder is set to false before unlock so the caller never reads a
                        // value left from another path.
                        mSuccessHolder.setValue(false);
                        operationSync.unlock();
                        Log.e(LOG_TAG, "Unblocking failed for uri: " +
                                uriToBlock + ", " + reason.toString());
                    }
                });
            }
        });
        // The result is read only after the callback has unlocked.
        operationSync.lock();
        return mSuccessHolder.getValue();
    }

    /**
     * Carries one boolean from a callback on the business thread to the waiting caller; a new
     * instance per call keeps concurrent calls apart.
     */
    private class BooleanHolder {
        /**
         * false is the value returned if no callback stores anything.
         */
        private boolean mValue = false;

        public void setValue(boolean value) {
            mValue = value;
        }

        public boolean getValue() {
            return mValue;
        }
    }

    /**
     * Holds the per-call result of a URI-list lookup, filled by the callbacks and read by the
     * caller after the wait.
     */
    private static class GetUrisCallbackResultHolder {
        /**
         * Starts as an empty set so that the caller's loop yields an empty list when the lookup
         * fails.
         */
        private Set<URI> mUris = Sets.newHashSet();
        private boolean mGetUrisSucceeded = false;

        /**
         * Keeps the given set itself rather than a copy, so the caller iterates the very set
         * handed to the callback.
         */
        public void setUris(Set<URI> uris) {
            mUris = uris;
        }

        /**
         * Set to true on success and false on error by every list callback.
         */
        public void setGetUrisSucceeded(boolean succeeded) {
            mGetUrisSucceeded = succeeded;
        }

        public Set<URI> getUris() {
            return mUris;
        }

        public boolean getGetUrisSucceeded() {
            return mGetUrisSucceeded;
        }
    }


}
