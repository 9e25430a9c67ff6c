/*
 * Reports whether TTY is requested and in which mode, and converts platform integer codes to
 * TTYMode. Change events carry both the mode and the enabled flag.
 */
package com.sec.ims.common.external.platform;

/**
 * TTY mode interface.
 */
public interface ITTYMode {

    /**
     * TTY mode enumeration
     */
    public enum TTYMode {
        TTY_MODE_OFF,
        TTY_MODE_FULL,
        TTY_MODE_VCO,
        TTY_MODE_HCO;

        /**
         * Converts integer value to tty mode.
         *
         * @param val integer TTY mode value
         * @return Converted TTY mode, or null for unknown values
         */
        public static TTYMode fromInteger(int val) {
            // Codes 0 to 3 follow declaration order; for example, 2 gives TTY_MODE_VCO. Any other
            // value, including a negative one, gives null, so callers must check for null before
            // switching on the result, or the switch throws NullPointerException.
            switch (val) {
                case 0:
                    return TTY_MODE_OFF;
                case 1:
                    return TTY_MODE_FULL;
                case 2:
                    return TTY_MODE_VCO;
                case 3:
                    return TTY_MODE_HCO;
                default:
                    return null;
            }
        }
    }

    /**
     * TTY changed event marker.
     */
    public interface ITTYModeChangedEvent extends IPlatform.IPlatformEvent {
        public TTYMode getTTYMode();

        public boolean isTTYEnabled();
    }

    /**
     * Returns true, if TTY is requested.
     * @return boolean TTY mode info request result
     */
    public boolean isTTYEnabled();

    /**
     * Returns requested TTY mode.
     * @return TTY mode
     */
    public TTYMode getTTYMode();
}
