package com.sec.ims.common.external.platform;

/**
 * System Properties interface
 */
public interface ISystemProperties {

    /**
     * @param key Java representation of String, key on which value to be searched in System properties
     * @return Value associated with the specified key is passed as java String
     * @throws IllegalArgumentException
     */
    public String get(String key) throws IllegalArgumentException;

    /**
     * Sets new value into System Properties for the given key,
     * if key already exists and gives
     * new value then overrides the new value.
     *
     * @param key String key, representation of key used in System Properties
     * @param value Java String value , that need to be set corresponding to the key.
     * @throws IllegalArgumentException
     */
    public void set(String key, String value) throws IllegalArgumentException;
}
