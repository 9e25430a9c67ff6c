/*
 * Enumerates three response states, each tied to a fixed integer id, with a reverse map that turns
 * a stored id back into its constant.
 */
package com.sec.ims.common.internal.modules.rcscore.business.persistance;

import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

public enum EUCState implements IEnumerationWithId<EUCState> {

    RESPONSE_NONE(0),

    RESPONSE_ACCEPT(1),

    RESPONSE_REJECT(2);

    /**
     * Shared by all constants and consulted by getFromId; it is built from EUCState.class when the
     * enum class initialises.
     */
    private static final ReverseEnumMap<EUCState> map = new ReverseEnumMap<>(EUCState.class);

    private final int id;

    private EUCState(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * An instance method whose answer ignores this constant: RESPONSE_NONE.getFromId(2) returns
     * whatever the map holds for id 2.
     */
    @Override
    public EUCState getFromId(int id) {
        return map.get(id);
    }
}
