/*
 * Holds a three-digit mobile country code as a string and provides named constants built from
 * fixed digit strings. Both parse methods end in the three-digit constructor, which validates each
 * digit, so every instance stores exactly three characters from '0' to '9'. Equality, hashing,
 * ordering and toString all use that string.
 */
package com.sec.ims.common.internal.utils.gsm;

import com.google.common.base.Preconditions;

public final class Mcc implements Comparable<Mcc> {
    /**
     * These constants are built during class initialization, so an invalid literal here would make
     * the class fail to load.
     */
    public static final Mcc FRANCE = parseMcc("208");
    public static final Mcc SPAIN = parseMcc("214");
    public static final Mcc HUNGARY = parseMcc("216");
    public static final Mcc ITALY = parseMcc("222");
    public static final Mcc POLAND = parseMcc("260");
    public static final Mcc GERMANY = parseMcc("262");
    public static final Mcc KOREA_SOUTH = parseMcc("450");
    public static final Mcc AUSTALIA = parseMcc("505");
    public static final Mcc USA = parseMcc("311");
    public static final Mcc USA1 = parseMcc("310");
    public static final Mcc CZECH = parseMcc("230");
    public static final Mcc SWEDEN = parseMcc("240");

    private final String mMobileCountryCode;

    /**
     * Parses the passed string representation of MCC into valid {@link Mcc} object.
     *
     * @param mccString the string MCC representation.
     * @return the valid {@link Mcc} object.
     * @throws IllegalArgumentException if {@code mccString.length() != 3}.
     */
    public static Mcc parseMcc(String mccString) throws IllegalArgumentException {
        // Only the length is checked here and digit validity comes from the constructor: "20A"
        // gives 'A' - '0' = 17, which the constructor rejects. A null string throws
        // NullPointerException from length().
        Preconditions.checkArgument(mccString.length() == 3, "wrong mcc string size (expected: 3, actual: %d)", mccString.length());
        return new Mcc(mccString.charAt(0) - '0', mccString.charAt(1) - '0', mccString.charAt(2) - '0');
    }

    public static Mcc parseMcc(int mcc) throws IllegalArgumentException {
        // Leading zeros are lost in the int form, so parseMcc(7) becomes "7" and fails the length
        // check, while -12 becomes "-12", passes it, and then fails on '-' - '0' = -3.
        return parseMcc(String.valueOf(mcc));
    }

    /**
     * Creates the {@link Mcc} object out of the passed parameters.
     *
     * @param digit1 the most significant digit.
     * @param digit2 the second most significant digit.
     * @param digit3 the least significant digit.
     * @throws IllegalArgumentException if each of digit{@code N} doesn't fit in
     *             [0..9] range.
     */
    public Mcc(int digit1, int digit2, int digit3) throws IllegalArgumentException {
        Preconditions.checkArgument(digit1 >= 0 && digit1 < 10, "digit1 not in range <0, 9>: %d", digit1);
        Preconditions.checkArgument(digit2 >= 0 && digit2 < 10, "digit2 not in range <0, 9>: %d", digit2);
        Preconditions.checkArgument(digit3 >= 0 && digit3 < 10, "digit3 not in range <0, 9>: %d", digit3);

        mMobileCountryCode = String.valueOf(digit1) + String.valueOf(digit2) + String.valueOf(digit3);
    }

    @Override
    public int hashCode() {
        return mMobileCountryCode.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return mMobileCountryCode.equals(((Mcc) obj).mMobileCountryCode);
    }

    @Override
    public String toString() {
        return mMobileCountryCode;
    }

    @Override
    public int compareTo(Mcc another) {
        // Lexicographic comparison of equal-length digit strings matches numeric order, e.g. "208"
        // sorts before "214".
        return mMobileCountryCode.compareTo(another.mMobileCountryCode);
    }
}
