/*
 * Three-way RCS connection setting in which each constant carries a fixed integer id. A static
 * ReverseEnumMap, built from the enum class, turns ids back into constants through fromId.
 */
package com.sec.ims.common.external.business.rcscore;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

/**
 * Specifies the setting for the RCS service in the home or roaming network.
 *
 */
public enum ConnectionPreference implements IEnumerationWithId<ConnectionPreference> {
    NEVER(0),
    ALWAYS(1),
    ASK(2);

    private static final ReverseEnumMap<ConnectionPreference> map = new ReverseEnumMap<>(ConnectionPreference.class);
    private final int id;

    private ConnectionPreference(final int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public ConnectionPreference getFromId(final int v) {
        // Ignores the receiver and delegates to the static lookup, so NEVER.getFromId(2) gives the
        // same result as fromId(2).
        return ConnectionPreference.fromId(v);
    }

    public static ConnectionPreference fromId(final int v) {
        return map.get(v);
    }

}
