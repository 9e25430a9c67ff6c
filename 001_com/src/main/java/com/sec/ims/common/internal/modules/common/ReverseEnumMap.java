/*
 * Builds an ID-to-constant index for an enum implementing IEnumerationWithId, failing fast on
 * duplicate IDs, and answers lookups by ID.
 */
package com.sec.ims.common.internal.modules.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A reverse map for enumerators from ID to enumerator such that the enumeration definitions have to implement the
 * interface {@link IEnumerationWithId}
 */
public class ReverseEnumMap<E extends Enum<E> & IEnumerationWithId<E>> {
    private Map<Integer, E> map = new HashMap<Integer, E>();

    public ReverseEnumMap(Class<E> type) {
        for (E x : type.getEnumConstants()) {
            if (map.containsKey(x.getId())) {
                // Two constants with ID 1 stop construction, and the message names the constant
                // already stored.
                throw new IllegalStateException(String.format("Id %d already set to constant %s", x.getId(), map.get(x.getId())
                        .name()));
            }

            map.put(x.getId(), x);
        }
    }

    public E get(Integer id) {
        // Unknown IDs, null included, throw instead of returning null.
        if (!map.containsKey(id))
            throw new IllegalArgumentException(String.format("ID %d unknown in reverse enumeration map", id));

        return map.get(id);
    }
}
