/*
 * Reads and writes the joyn enable flag and the connection preferences for home and roaming
 * networks, resolves text resources and returns a foreign IApplication. ConnectionPreferenceType
 * pairs each preference with a stable int id and maps ids back to constants through a
 * ReverseEnumMap. This lets a preference be stored as an int and restored later.
 */
package com.sec.ims.common.external.platform;

import com.sec.ims.android.platform.JoynResources;
import com.sec.ims.common.internal.modules.common.IEnumerationWithId;
import com.sec.ims.common.internal.modules.common.ReverseEnumMap;

/**
 * Interface for j-oyn related informaiton.
 */
public interface IJoynInfo {

    /**
     * JoynConnection preference options
     */
    public static enum ConnectionPreferenceType implements IEnumerationWithId<ConnectionPreferenceType> {
        /**
         * The ids are NEVER 0, ALWAYS 1 and ASK 2. They must stay distinct because fromId maps
         * each id back to a single constant.
         */
        NEVER(0), ALWAYS(1), ASK(2);

        private final int id;
        /**
         * Built once, when the enum class initialises, from ConnectionPreferenceType.class, and
         * shared by every lookup. Enum constants are initialised before other static fields, so
         * every id is already set when the map is built.
         */
        private static final ReverseEnumMap<ConnectionPreferenceType> map = new ReverseEnumMap<ConnectionPreferenceType>(
                ConnectionPreferenceType.class);

        private ConnectionPreferenceType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return this.id;
        }

        /**
         * @param id Connection preference id value
         * @return The ConnectionPreferenceType object matches given id
         */
        @Override
        public ConnectionPreferenceType getFromId(int id) {
            // Instance form of the lookup required by IEnumerationWithId. It ignores the receiving
            // constant and delegates to fromId, so NEVER.getFromId(2) gives ASK.
            return fromId(id);
        }

        /**
         * @param id Connection preference id value
         * @return The ConnectionPreferenceType object matches given id
         */
        public static ConnectionPreferenceType fromId(int id) {
            // Looks the id up in the reverse map; for example, 1 returns ALWAYS. What an unknown
            // id such as 7 yields depends on ReverseEnumMap.
            return map.get(id);
        }
    }

    /**
     * Checks whether Joyn is connected in Home network.
     *
     * @return true if joyn is enabled , otherwise false
     */
    public boolean isJoynEnabled();

    /**
     * Sets Joyn setting is set to enable or disable in home network.
     *
     * @param enable true /false
     */
    public void setJoynEnabled(boolean enable);

    /**
     * Sets preference for Joyn in Roaming network.
     *
     * @param prefrenceType {@link IJoynInfo.ConnectionPreferenceType}
     */
    public void setJoynRoamingPreference(ConnectionPreferenceType prefrenceType);

    /**
     * Returns preference for Joyn in Roaming network.
     *
     * @return {@link IJoynInfo.ConnectionPreferenceType}
     */
    public ConnectionPreferenceType getJoynRoamingPreference();

    /**
     * Sets preference for Joyn in Home network.
     *
     * @param preference {@link IJoynInfo.ConnectionPreferenceType}
     */
    public void setJoynHomeNetworkPreference(ConnectionPreferenceType preference);

    /**
     * Returns preference for Joyn in Home network.
     *
     * @return {@link IJoynInfo.ConnectionPreferenceType}
     */
    public ConnectionPreferenceType getJoynHomeNetworkPreference();

    /**
     * Return string message from resources.
     *
     * @param resId Identifier of the message
     * @return Message text
     */

    public String getStringFromResources(JoynResources.Resources resId);

    /**
     * Returns foregin Joyn async task IApplication.
     *
     * @return Reference of foreign IApplication
     */
    public IApplication getForeignJoynInfo();
}
