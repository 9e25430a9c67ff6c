package com.sec.ims.common.internal.modules.caps.polling;

import java.net.URI;
import java.util.Set;

/**
 * Interface for controlling URI's polling
 */
public interface IPollingControl {

    /**
     * Asynchronous method. Adds set of URIs to discovery
     * 
     * @param uris Uris to be added to discovery process
     * @throws NullPointerException Throws {@link NullPointerException} if @param uris is <code>null</code>
     * @throws IllegalArgumentException Throws {@link IllegalArgumentException} in case of empty @param uris
     */
    public void addToDiscovery(Set<URI> uris) throws NullPointerException, IllegalArgumentException;
    
    /**
     * Asynchronous method for Removing a list of URIs from discovery
     * 
     * @throws NullPointerException Throws {@link NullPointerException} if @param uris is <code>null</code>
     * @throws IllegalArgumentException Throws {@link IllegalArgumentException} in case of empty @param uris
     * @param uris Uris to be removed from discovery process
     */
    public void removeFromDiscovery(Set<URI> uris) throws NullPointerException, IllegalArgumentException;
}
