package com.sec.ims.common.internal.modules.common;

/**
 * Contract for an enum with integer IDs: getId gives a constant's ID and getFromId maps an ID back
 * to its constant.
 */
public interface IEnumerationWithId<T extends Enum<T>>
{
    /**
     * Getter for enumeration value ID
     *
     * @return the id
     */
    int getId();

    /**
     * Returns an enumerator by ID
     *
     * @param id
     *            id to look for
     * @return the corresponding enumerator
     */
    T getFromId(int id);
}
