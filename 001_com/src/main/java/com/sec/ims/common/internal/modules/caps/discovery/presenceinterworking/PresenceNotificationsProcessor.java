/*
 * Tracks pending presence capability requests and turns their answers into either result reports
 * or OPTIONS fallbacks. addRequest stores each request under a fresh integer key and indexes that
 * key under every URI it covers. setResult matches an incoming answer for a URI to one pending
 * key, stores it and lowers that request's remaining result count. Once isCompletedRequest sees
 * the count at zero, requestProcess handles every URI of the request and drops it. The two maps
 * are the shared state, so calls are expected in the order addRequest, setResult,
 * isCompletedRequest, requestProcess.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.options.IFallbackListener;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.IDiscoveryResultUpdateListener;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.ServiceTuple;

import java.net.URI;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PresenceNotificationsProcessor {

    private IFallbackListener mIFallbackListener;
    private IDiscoveryResultUpdateListener
            mDiscoveryResultUpdateListener;
    public IDiscoveryDecision mIDiscoveryDecision;

    /**
     * Maps each requested URI to the keys of the pending requests that include it. A URI is
     * dropped when its last key is consumed.
     */
    private Map<URI, Set<Integer>> mRequestURIList;
    /**
     * Last key handed out by getRequestInfokey. It only ever increments.
     */
    private int mRequestInfokey;
    /**
     * Pending request information by key. Entries leave only through requestProcess.
     */
    private Map<Integer , IRequestInformation> mRequestInfoList;

    @Inject
    public PresenceNotificationsProcessor(IFallbackListener fallbackListener,
            IDiscoveryResultUpdateListener capabilityResultUpdateListener,IDiscoveryDecision
            discoveryDecision) {
        mIFallbackListener = checkNotNull(fallbackListener);
        mDiscoveryResultUpdateListener = checkNotNull(capabilityResultUpdateListener);
        mIDiscoveryDecision = checkNotNull(discoveryDecision);
        mRequestInfokey = 0;
        mRequestURIList = Maps.newHashMap();
        mRequestInfoList = Maps.newHashMap();
    }

    /**
     * Increments the counter and skips any key still held by a pending request, recursing until a
     * free one is found. For example, with the counter at 4 and key 5 still pending, it returns 6.
     */
    private int getRequestInfokey(){
        mRequestInfokey++;
        if(mRequestInfoList.containsKey(mRequestInfokey)){
            return getRequestInfokey();
        }else{
            return mRequestInfokey;
        }
    }

    /**
     * A null URI is never treated as requested.
     */
    public boolean isRequestedURI(URI uri){
        if(uri != null){
            return mRequestURIList.containsKey(uri);
        }else{
            return false;
        }
    }

    /**
     * Marks the result as RCS whenever it differs from the non-RCS capability set.
     * NullPointerException and IllegalArgumentException from the decision or the listener are
     * printed and swallowed, so the caller carries on.
     */
    public void notifyDiscoveryResult(URI uri, Set<CapabilityIndicator> result) {
        if(uri != null && result != null){
            try {
                boolean isRcsRequest =  !(mIDiscoveryDecision.capabilitiesForNonRcs().equals(result));
                mDiscoveryResultUpdateListener.onDiscoverySuccess(uri, result,true,false,true,
                        isRcsRequest);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the answer stored in the request for this URI, passing the request's query flag to
     * the listener. Nothing is reported when no answer was stored.
     */
    private void notifyDiscoveryResult(IRequestInformation info, URI uri) {

            Set<CapabilityIndicator> result = info.getResult(uri);
            if(result != null){
                try {
                    boolean isRcsRequest =
                            !(mIDiscoveryDecision.capabilitiesForNonRcs().equals(result));
                    mDiscoveryResultUpdateListener.onDiscoverySuccess(uri, result, true,
                            info.isQuery(), true, isRcsRequest);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
    }

    private void requestOptionFallback(IRequestInformation info, URI uri){
        if(info.isQuery()){
            mIFallbackListener.onFallbackQuery(uri);
        }else{
            mIFallbackListener.onFallbackPoll(uri);
        }
    }

    private boolean checkNeedFallbackfromResult(IRequestInformation info, URI uri){
        Set<CapabilityIndicator> result = info.getResult(uri);
        if(result != null){
            return hasNeedFallBackTag(result);
        }else{
            return false;
        }
    }

    /**
     * Returns true when any indicator carries a service tuple whose service id equals the marker.
     * Indicators without a tuple are skipped.
     */
    private boolean hasNeedFallBackTag( Set<CapabilityIndicator> indicators){
        final String NEEDFALLBACK_TAG = "NEEDFALLBACK_TAG";
        if(indicators != null){
            for(CapabilityIndicator indicator : indicators){
                Optional<ServiceTuple> optionalServiceTuple = indicator.getServiceTuple();
                if(optionalServiceTuple.isPresent()){
                    if(optionalServiceTuple.get().getServiceId().equals(NEEDFALLBACK_TAG)){
                        return true;
                    }
                }
            }
            return false;
        }else{
            return false;
        }
    }

    public void addRequest( IRequestInformation info){
        int infokey = getRequestInfokey();
        mRequestInfoList.put(infokey, info);
        // A single-URI request is indexed by its one URI. Any other count is indexed by every URI
        // in getUris under the same key, so each answer can be matched back to the request.
        if(info.getRequestcount() == 1){
            addInfokeyList(info.getUri(), infokey);
        }else{
            Set<URI> uris = info.getUris();
            for(URI uri : uris){
                addInfokeyList(uri, infokey);
            }
        }
    }

    /**
     * Creates the key set on first use. Adding a key that is already present leaves the set
     * unchanged.
     */
    private void addInfokeyList(URI uri, int infokey){
        if(mRequestURIList.containsKey(uri)){
            Set<Integer> infokeys_old = mRequestURIList.get(uri);
            infokeys_old.add(infokey);
            mRequestURIList.put(uri, infokeys_old);
        }else{
             Set<Integer> infokeys_new = new HashSet<Integer>();
             infokeys_new.add(infokey);
             mRequestURIList.put(uri, infokeys_new);
        }
    }

    /**
     * Returns the first key that HashSet iteration yields, so the choice is not by age. Returns -1
     * for an unknown URI or an empty set.
     */
    private int getInfokeyfromList(URI uri){
        if(mRequestURIList.containsKey(uri)){
            Set<Integer> infokeys = mRequestURIList.get(uri);
            for(int infokey : infokeys){
                return infokey;
            }
            return -1;
        }else{
            return -1;
        }
    }

    private void removeInfokeyfromList(URI uri , int infoKey){
        if(mRequestURIList.containsKey(uri)){
            Set<Integer> infokeys = mRequestURIList.get(uri);
            // A single-entry set removes the whole URI whatever infoKey is, so isRequestedURI
            // turns false once the last pending key for that URI is consumed.
            if(infokeys.size() == 1){
                mRequestURIList.remove(uri);
            }else{
                infokeys.remove(infoKey);
                mRequestURIList.put(uri, infokeys);
            }
        }
    }

    /**
     * The key must still be pending: a removed key yields null info and the call throws
     * NullPointerException. A count below 1 processes no URI, but the entry is still removed.
     */
    public void requestProcess(int infokey){
        IRequestInformation info = mRequestInfoList.get(infokey);
        if(info.getRequestcount() == 1){
            requestProcess(info, info.getUri());
        }else if (info.getRequestcount() > 1){
            requestProcess(info,  info.getUris());
        }
        mRequestInfoList.remove(infokey);
    }

    /**
     * When fallback is allowed, a result carrying the fallback marker triggers an OPTIONS fallback
     * instead of a report. In every other case the result is reported only if the request asks for
     * a database update.
     */
    private void requestProcess(IRequestInformation info, URI uri){
        if(mIDiscoveryDecision.canFallback()){
            if(checkNeedFallbackfromResult(info, uri)){
                requestOptionFallback(info, uri);
            } else if (info.isNeedtoDbUpdate()) {
                notifyDiscoveryResult(info, uri);
            }
        } else if (info.isNeedtoDbUpdate()) {
            notifyDiscoveryResult(info, uri);
        }
    }

    private void requestProcess(IRequestInformation info, Set<URI> uris){
        if(!uris.isEmpty()){
            Iterator<URI> it = uris.iterator();
            while(it.hasNext()){
                URI uri = it.next();
                requestProcess(info, uri);
            }
        }
    }

    /**
     * Returns the key that consumed the answer, or -1 when no pending request covers the URI. For
     * example, a request that starts with a result count of 3 reaches 0 after three answers, and
     * isCompletedRequest then returns true.
     */
    public int setResult(URI uri, Set<CapabilityIndicator> capability){
        int infoKey = -1;
        if(mRequestURIList.containsKey(uri)){
           infoKey = getInfokeyfromList(uri);
           if(infoKey != -1){
               removeInfokeyfromList(uri, infoKey);
               IRequestInformation info = mRequestInfoList.get(infoKey);
               int iresultcount = info.getResultcount();
               iresultcount--;
               info.setResultcount(iresultcount);
               info.updateResult(uri, capability);
               // Re-puts the same object under the same key, so the request stays in the pending
               // map.
               mRequestInfoList.remove(infoKey);
               mRequestInfoList.put(infoKey, info);
           }
        }
        return infoKey;
    }

    /**
     * Keys that are unknown or already processed return false, as do requests still waiting for
     * answers.
     */
    public boolean isCompletedRequest(int infoKey){
        if(mRequestInfoList.containsKey(infoKey)){
            IRequestInformation info = mRequestInfoList.get(infoKey);
            return info.getResultcount() == 0 ? true : false;
        }else{
            return false;
        }
    }
}
