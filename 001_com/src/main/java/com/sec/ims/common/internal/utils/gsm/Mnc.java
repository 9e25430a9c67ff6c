/*
 * Holds a two- or three-digit mobile network code as a string. The digit count is part of the
 * value, so "01" and "001" are distinct and unequal. Parsing checks the length and picks the
 * matching constructor, which validates each digit. Equality, hashing, ordering and toString all
 * use the stored string.
 */
package com.sec.ims.common.internal.utils.gsm;

import com.google.common.base.Preconditions;

/**
 * Used for parsing and holding mobile network code
 */
public final class Mnc implements Comparable<Mnc> {
    private final String mMobileNetworkCode;

    /**
     * Parses the passed string representation of MNC into valid {@link Mnc} object.
     *
     * @param mncString the string MNC representation.
     * @return the valid {@link Mnc} object.
     * @throws IllegalArgumentException if {@code mncString.length() != (3|2)}.
     */
    public static Mnc parseMnc(String mncString) throws IllegalArgumentException {
        final int mncSize = mncString.length();
        Preconditions.checkArgument(mncSize == 2 || mncSize == 3, "wrong mcc string size (expected: 2, actual: %d)", mncSize);
        // The length alone selects the constructor: "07" yields two digits and "070" three. A
        // non-digit such as ' ' becomes ' ' - '0' = -16 and is rejected by the constructor.
        return (mncSize == 2)
                ? new Mnc(mncString.charAt(0) - '0', mncString.charAt(1) - '0')
                : new Mnc(mncString.charAt(0) - '0', mncString.charAt(1) - '0', mncString.charAt(2) - '0');
    }

    public static Mnc parseMnc(int mnc) throws IllegalArgumentException {
        // Leading zeros cannot survive the int form, so parseMnc(70) gives "70" rather than "070",
        // and parseMnc(1) fails the length check.
        return parseMnc(String.valueOf(mnc));
    }

    /**
     * Creates the {@link Mnc} object out of the passed parameters.
     *
     * @param digit0 the most significant digit.
     * @param digit1 the least significant digit.
     * @throws IllegalArgumentException if each of digit{@code N} doesn't fit in
     *             [0..9] range.
     */
    public Mnc(int digit0, int digit1) throws IllegalArgumentException {
        Preconditions.checkArgument(digit0 >= 0 && digit0 < 10, "digit1 not in range <0, 9>: %s", digit0);
        Preconditions.checkArgument(digit1 >= 0 && digit1 < 10, "digit2 not in range <0, 9>: %s", digit1);
        mMobileNetworkCode = String.valueOf(digit0) + String.valueOf(digit1);
    }

    public Mnc(int digit0, int digit1, int digit2) {
        Preconditions.checkArgument(digit0 >= 0 && digit0 < 10, "digit1 not in range <0, 9>: %s", digit0);
        Preconditions.checkArgument(digit1 >= 0 && digit1 < 10, "digit2 not in range <0, 9>: %s", digit1);
        Preconditions.checkArgument(digit2 >= 0 && digit2 < 10, "digit2 not in range <0, 9>: %s", digit2);
        mMobileNetworkCode = String.valueOf(digit0) + String.valueOf(digit1) + String.valueOf(digit2);
    }

    @Override
    public int hashCode() {
        return mMobileNetworkCode.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return mMobileNetworkCode.equals(((Mnc) obj).mMobileNetworkCode);
    }

    @Override
    public String toString() {
        return mMobileNetworkCode;
    }

    @Override
    public int compareTo(Mnc another) {
        // Comparison is by string, not number, and mixes lengths: "99" sorts after "100" because
        // '9' > '1', and "01" sorts after "001".
        return mMobileNetworkCode.compareTo(another.mMobileNetworkCode);
    }
}
