/*
 * Static debug helpers that write capability collections to Log.d, framing each dump between two
 * separator lines. Every method first rejects a null log tag or collection with
 * NullPointerException. A method writes nothing at all, not even separators, when its collection
 * is empty. The overloads differ only in what each line shows: one indicator, one URI with its
 * set, that plus a timestamp, or one indicator with its scope.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Utility for printing collections for debug purposes
 */
public class CapsLog {
    //<editor-fold desc="PrintCaps">
    public static void printCaps(String logTag, Set<CapabilityIndicator> resultCaps) {
        Preconditions.checkNotNull(logTag);
        Preconditions.checkNotNull(resultCaps);

        if (resultCaps.size() > 0) {
            Log.d(logTag, "************************************************");
            for (CapabilityIndicator indictor : resultCaps) {
                Optional<FeatureTag> featureTagOptional = indictor.getFeatureTag();
                // An indicator without a feature tag is shown through its service tuple, and one
                // with neither half makes Optional.get throw IllegalStateException.
                if (featureTagOptional.isPresent())
                    Log.d(logTag, indictor.getFeatureTag().get().asString());
                else
                    Log.d(logTag, indictor.getServiceTuple().get().toString());
            }
            Log.d(logTag, "************************************************");
        }
    }

    public static void printCaps(String logTag, Map<URI, Set<CapabilityIndicator>> resultCaps) {
        Preconditions.checkNotNull(logTag);
        Preconditions.checkNotNull(resultCaps);

        if (resultCaps.size() > 0) {
            Log.d(logTag, "************************************************");
            Set<Map.Entry<URI, Set<CapabilityIndicator>>> resultSet = resultCaps.entrySet();
            for (Map.Entry<URI, Set<CapabilityIndicator>> me : resultSet) {
                // The whole set is appended through its toString, so the line format depends on
                // CapabilityIndicator.toString.
                Log.d(logTag, "URI: " + me.getKey() + ", caps: " + me.getValue());
            }
            Log.d(logTag, "************************************************");
        }
    }

    /**
     * timestamps is not null-checked; it is read only when resultCaps is non-empty, and a URI
     * missing from it prints as null.
     */
    public static void printCaps(String logTag, Map<URI, Set<CapabilityIndicator>> resultCaps, Map<URI, Date> timestamps) {
        Preconditions.checkNotNull(logTag);
        Preconditions.checkNotNull(resultCaps);

        if (resultCaps.size() > 0) {
            Log.d(logTag, "************************************************");
            Set<Map.Entry<URI, Set<CapabilityIndicator>>> resultSet = resultCaps.entrySet();
            for (Map.Entry<URI, Set<CapabilityIndicator>> me : resultSet) {
                Log.d(logTag, "URI: " + me.getKey() + ", caps: " + me.getValue()
                        + ", timestamp: " + timestamps.get(me.getKey()));
            }
            Log.d(logTag, "************************************************");
        }
    }

    public static void printOwnCaps(String logTag, Map<CapabilityIndicator, OwnCapabilityScope> resultCaps) {
        Preconditions.checkNotNull(logTag);
        Preconditions.checkNotNull(resultCaps);

        if (resultCaps.size() > 0) {
            Log.d(logTag, "************************************************");
            Set<Map.Entry<CapabilityIndicator, OwnCapabilityScope>> resultSet = resultCaps.entrySet();
            for (Map.Entry<CapabilityIndicator, OwnCapabilityScope> me : resultSet) {
                CapabilityIndicator featureTag = me.getKey();
                OwnCapabilityScope scope = me.getValue();
                // The Optional from getFeatureTag is appended rather than the tag string, so the
                // line shows Guava's Optional wrapper, for example Optional.absent() for a
                // tuple-only indicator.
                Log.d(logTag, featureTag.getFeatureTag() + "// Scope: " + scope);
            }
            Log.d(logTag, "************************************************");
        }
    }
    //</editor-fold>
}
