/*
 * Contract for a set of string key/value parameters that can be flattened into one string and
 * rebuilt from it, carrying extra fields across IMS notifications and indications. The three
 * constants fix the format both sides share: entries separated by ';', key and value separated by
 * '='. flatten and unFlatten must agree on them, so changing a delimiter changes every flattened
 * string a sender produces or a receiver expects.
 */
package com.samsung.rcs.enablers;

/**
 * Interface to build generic parameters for various IMS Notifications/Indications
 */
public interface ImsParamsBuilderIF {
    /**
     * Entry separator; unFlatten uses it as a StringTokenizer delimiter, so a ';' inside a key or
     * value would split that entry in two on the way back.
     */
    public static final String PARAM_STR_DELIMITER = ";";
    /**
     * Written between key and value by flatten; when parsing, only its first character is used.
     */
    public static final String PARAM_VALUE_STR_DELIMITER = "=";
    /**
     * Char form of the key/value separator for indexOf searches, derived from the string so the
     * two cannot drift apart if the separator changes.
     */
    public static final char PARAM_VALU_CHAR_DELIMITER = PARAM_VALUE_STR_DELIMITER.charAt(0);

    /**
     * Utility function to flatten the parameters into a string
     * Format would be ==> -->
     *  +k1=v1;+k2=v2;....
     * @return
     */
    public String flatten();

    /**
     *
     * Utility flatten function that would take care of converting a string into
     * equivalent IMSParams
     *
     * @param data
     *
     * @throws IllegalArgumentException - When the data passed is wrong
     * and cannot be converted
     *
     */
    public void unFlatten(String data) throws IllegalArgumentException;

    /**
     *
     * Interface to set a key value parameter
     * @param key
     * @param value
     * @param forceUpdate - If true, update the existing value
     * @return
     *
     * @throws IllegalArgumentException - If Key is found and forceUpdate is false
     * Also throws it when the given Key or Value is not valid
     *
     */
    public boolean set(String key, String value, boolean forceUpdate) throws IllegalArgumentException;

    /**
     *
     * Interface to set a key value parameter
     * @param key
     * @param value
     * @param forceUpdate - If true, update the existing value
     * @return
     *
     * @throws IllegalArgumentException - If Key is found and forceUpdate is false
     *
     */
    public boolean set(String key, int value, boolean forceUpdate) throws IllegalArgumentException;

    /**
     *
     * Retrieves a value for identified key
     * @param key
     * @return the value, or null when there is no key found
     *
     * @throws IllegalArgumentException - when the given Key is not valid
     *
     */
    public String get(String key) throws IllegalArgumentException;

    /**
     *
     * Retrieves a integer value for identified key
     * @param key
     * @return
     *
     * @throws IllegalArgumentException - when there is no key found
     * Also throws it when the given Key is not valid
     *
     */
    public int getInt(String key) throws IllegalArgumentException;

    /**
     *
     * Removes the Key from the MAP
     * @param key
     * @return false when there is no key found
     *
     * @throws IllegalArgumentException - when the given Key is not valid
     *
     */
    public boolean remove(String key) throws IllegalArgumentException;

    /**
     *
     * Removes all keys from the internal MAP
     * @return
     *
     */
    public boolean clearAll();



}
