/*
 * Immutable value object holding a service ID, a version and a set of media capability strings.
 * Both constructors funnel into one that null-checks every argument and keeps a sorted,
 * unmodifiable copy of the capabilities, so later changes to the caller's set are not seen.
 * equals, hashCode and toString all read the same three fields.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * A service: its ID, version and a set of media capabilities.
 *
 */
public final class ServiceTuple {

    private static final String TAG = ServiceTuple.class.getSimpleName();

    private final String     mServiceId;
    private final String     mVersion;
    private final Set<String> mMediaCapabilities;

    /**
     * Constructor, given a set of media capabilities
     */
    public ServiceTuple(String serviceId, String version,  Set<String> mediaCapabilities ) throws NullPointerException {

         mServiceId = Preconditions.checkNotNull( serviceId,"serviceId" );
         mVersion = Preconditions.checkNotNull( version, "version" );

         Preconditions.checkNotNull(mediaCapabilities, "mediaCapabilities");

         // The TreeSet copy sorts by natural string order and rejects null elements with
         // NullPointerException; for example {"b", "a"} is stored and printed as [a, b].
         mMediaCapabilities = Collections.unmodifiableSet(new TreeSet<String>(mediaCapabilities));
    }

    /**
     * Constructor, given media capabilities as strings
     */
    public ServiceTuple(String serviceId, String version,  String... mediaCapabilities )throws NullPointerException {

        // The varargs go through a HashSet first, so repeated strings collapse: ("a", "a") stores
        // [a].
        this( serviceId, version, Sets.newHashSet( Arrays.asList( mediaCapabilities )));
    }

    /**
     * Show ServiceId
     * @return the service ID
     */
    public String getServiceId() {

        return mServiceId;
    }


    /**
     * Show version
     * @return the version
     */
    public String getVersion() {

        return mVersion;
    }
    /**
     * Show a set of media types( media-tuple  )
     * media-tuple can have a list of contents for a specific service
     */
    public Set<String> getMediaCapabilities(){

        // The set is unmodifiable, so add or remove on it throws UnsupportedOperationException.
        return mMediaCapabilities;
    }

     /**
     *  Show internal variables in text format
     */
    @Override
    public String toString(){

        StringBuilder builder =new StringBuilder();

        builder.append(TAG).append("(");
        builder.append("serviceId=").append(mServiceId);
        builder.append(", version=").append(mVersion);
        builder.append(", mediaCapabilities=").append(mMediaCapabilities);
        builder.append(")");

        return builder.toString();
    }


    @Override
    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }

        if (obj == null) {

            return false;
        }

        if (getClass() != obj.getClass()) {

            return false;
        }

        ServiceTuple other = (ServiceTuple) obj;

        // Sets compare by content, so tuples built from the same strings in any order or through
        // either constructor are equal and hash alike.
        return (Objects.equal( mMediaCapabilities, other.mMediaCapabilities)    &&
                Objects.equal( mServiceId, other.mServiceId   )     &&
                Objects.equal( mVersion, other.mVersion     ));
    }

    @Override
    public int hashCode(){
        return Objects.hashCode( mServiceId, mVersion, mMediaCapabilities);
    }
}
