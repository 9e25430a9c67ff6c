/*
 * Turns a map whose values are Guava Optionals into a new HashMap with the same keys, putting one
 * caller-chosen value wherever an Optional is absent.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

/**
 * Utils for convert map of Optional to map
 *
 */
public class MapConvert
{
    /***
     * Convert Map with Optional items to Map
     * If value is absent, default value is used
     */
    public static <K, V> Map<K, V> convertOptionalMap(Map<K, Optional<V>> optMap, V valueForAbsent)
    {
        // Only the map itself is checked; a null entry value throws NullPointerException at
        // isPresent.
        Preconditions.checkNotNull(optMap);
        Set<Map.Entry<K, Optional<V>>> resultSet = optMap.entrySet();
        Map<K, V> result = Maps.newHashMap();

        for(Map.Entry<K, Optional<V>> entry : resultSet)
        {
            if(entry.getValue().isPresent())
            {
                result.put(entry.getKey(), entry.getValue().get());
            }
            else
            {
                // For example, {a: absent, b: present 3} with default 0 gives {a: 0, b: 3}; a null
                // default is stored as null.
                result.put(entry.getKey(), valueForAbsent);
            }
        }
        return result;
    }

}
