/*
 * Carries one capability request raised by presence interworking, for a single URI or a set of
 * URIs, together with its callbacks, its flags and the capabilities collected for it. The
 * constructor chosen fixes the shape: the callback-free constructors make a poll, the callback
 * ones make a query, and only the set-with-map constructor supports per-URI callbacks. Results
 * accumulate in a map keyed by URI, while the request and result counts both start at the number
 * of URIs and only the result count can be changed afterwards.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CapabilityRequestInformation implements IRequestInformation {

    /**
     * True for a query, false for a poll; SetQuery and SetPoll can flip it after construction.
     */
    private boolean misQuery;
    /**
     * Exactly one of muri and muris is set, depending on the constructor; the other stays null.
     */
    private URI muri;
    private Set<URI> muris;
    /**
     * Per-URI callbacks; non-null only with the set-and-map constructor, so getCallback(URI)
     * returns null otherwise.
     */
    private Map<URI, ICapabilityDiscovery.IGetCapabilitiesCallback> mapCallback;
    private ICapabilityDiscovery.IGetCapabilitiesCallback mCapabilitiesCallback;
    private boolean mNeedtoDbUpdate;
    private boolean mRequstMulit;
    /**
     * Both updateResult forms write here, so a later result for the same URI replaces the earlier
     * one.
     */
    private Map<URI, Set<CapabilityIndicator>> mresult;
    private int mRequestcount;
    private int mResultcount;

    public CapabilityRequestInformation(URI uri)
    {
        muri = Preconditions.checkNotNull(uri,"uri cannot be null");
        muris = null;
        // A single-URI request counts as one request awaiting one result.
        mRequestcount = 1;
        mResultcount = 1;
        mNeedtoDbUpdate = true;
        mRequstMulit = false;
        mCapabilitiesCallback = null;
        mresult = new HashMap<URI, Set<CapabilityIndicator>>();
        misQuery = false;
        mapCallback = null;
    }

    public CapabilityRequestInformation(Set<URI> uris)
    {
        muri = null;
        muris = Preconditions.checkNotNull(uris,"uri cannot be null");
        // A set of three URIs starts with request and result counts of three; being a set, it
        // holds no duplicate URIs to inflate the count.
        mRequestcount = uris.size();
        mResultcount = uris.size();
        mNeedtoDbUpdate = true;
        mRequstMulit = false;
        mCapabilitiesCallback = null;
        mresult = new HashMap<URI, Set<CapabilityIndicator>>();
        misQuery = false;
        mapCallback = null;
    }

    public CapabilityRequestInformation(URI uri,
            ICapabilityDiscovery.IGetCapabilitiesCallback capabilitiesCallback)
    {
        muri = Preconditions.checkNotNull(uri,"uri cannot be null");
        muris =null;
        mRequestcount = 1;
        mResultcount = 1;
        mNeedtoDbUpdate = true;
        mRequstMulit = false;
        mCapabilitiesCallback = Preconditions.checkNotNull(capabilitiesCallback,"CapabilitiesCallback cannot be null");
        mresult = new HashMap<URI, Set<CapabilityIndicator>>();
        misQuery = true;
        mapCallback = null;
    }

    public CapabilityRequestInformation(URI uri, boolean needtoDbUpdate,
            ICapabilityDiscovery.IGetCapabilitiesCallback capabilitiesCallback)
    {
        muri = Preconditions.checkNotNull(uri,"uri cannot be null");
        muris =null;
        mRequestcount = 1;
        mResultcount = 1;
        mNeedtoDbUpdate = needtoDbUpdate;
        mRequstMulit = false;
        mCapabilitiesCallback = Preconditions.checkNotNull(capabilitiesCallback,"CapabilitiesCallback cannot be null");
        mresult = new HashMap<URI, Set<CapabilityIndicator>>();
        misQuery = true;
        mapCallback = null;
    }

    public CapabilityRequestInformation(Set<URI> uris, boolean needtoDbUpdate,
            Map<URI, ICapabilityDiscovery.IGetCapabilitiesCallback> mapCapabilitiesCallback, boolean requstMulit)
    {
        muri = null;
        muris = Preconditions.checkNotNull(uris,"uri cannot be null");
        mRequestcount = uris.size();
        mResultcount = uris.size();
        mNeedtoDbUpdate = needtoDbUpdate;
        mRequstMulit = requstMulit;
        mCapabilitiesCallback = null;
        mapCallback = Preconditions.checkNotNull(mapCapabilitiesCallback,"CapabilitiesCallback cannot be null");
        mresult = new HashMap<URI, Set<CapabilityIndicator>>();
        misQuery = true;
    }

    @Override
    public int getRequestcount(){
        return mRequestcount;
    }

    @Override
    public int getResultcount(){
        return mResultcount;
    }

    /**
     * Always true for this class, whatever constructor was used.
     */
    @Override
    public boolean isNeedtoOptionfallback()
    {
        return true;
    }

    @Override
    public boolean isNeedtoDbUpdate(){
        return mNeedtoDbUpdate;
    }

    @Override
    public boolean isNeedRequstMulit()
    {
        return mRequstMulit;
    }

    @Override
    public URI getUri()
    {
        return muri;
    }

    @Override
    public Set<URI> getUris()
    {
        return muris;
    }

    /**
     * Returns null for poll requests and for both set-based constructors, which take no single
     * callback.
     */
    @Override
    public ICapabilityDiscovery.IGetCapabilitiesCallback getCallback()
    {
        return mCapabilitiesCallback;
    }

    @Override
    public void setResultcount(int resultcount){
        mResultcount = resultcount;
    }

    @Override
    public void updateResult(Map<URI, Set<CapabilityIndicator>> capabilitys){
        mresult.putAll(capabilitys);
    }

    @Override
    public void updateResult(URI uri, Set<CapabilityIndicator> capability){
        mresult.put(uri,capability);
    }

    @Override
    public Set<CapabilityIndicator> getResult(URI uri)
    {
        // Returns null for a null URI or before any result arrives; otherwise null still means no
        // result is stored for that URI.
        if(uri == null || mresult.isEmpty())
        {
            return null;
        }
        return mresult.get(uri);
    }

    @Override
    public boolean isQuery() { return misQuery; }

    @Override
    public ICapabilityDiscovery.IGetCapabilitiesCallback getCallback(URI uri)
    {
        if(mapCallback != null)
        {
            return mapCallback.get(uri);
        }

        return null;
    }

    @Override
    public void SetQuery()
    {
        misQuery = true;
    }

    @Override
    public void SetPoll()
    {
        misQuery = false;
    }
}
