/*
 * Pairs an Mcc with an Mnc to identify an operator and defines named operators from fixed code
 * strings. Both parts are required and final, so an instance never changes. Equality, hashing and
 * ordering combine the two parts with the country code first, and toString joins them with a
 * slash.
 */
package com.sec.ims.common.internal.utils.gsm;

import com.google.common.base.Preconditions;

/**
 * The class providing mobile network operator identification.
 * <p>
 * MNO is uniquely identified by (MCC, MNC) tuple.
 * <p>
 * Instances of this class also contains of set of static MNO objects.
 */
public class Mno implements Comparable<Mno> {
    /**
     * Each constant parses its network code during class initialization. Referencing Mcc.FRANCE
     * initializes Mcc first, so the country code is never null here. A bad literal would make Mno
     * fail to load.
     */
    public static final Mno FT_FRANCE = new Mno(Mcc.FRANCE, Mnc.parseMnc("01"));
    public static final Mno SFR_FRANCE = new Mno(Mcc.FRANCE, Mnc.parseMnc("10"));

    public static final Mno VODAFONE_SPAIN = new Mno(Mcc.SPAIN, Mnc.parseMnc("01"));
    public static final Mno ORANGE_SPAIN = new Mno(Mcc.SPAIN, Mnc.parseMnc("03"));
    public static final Mno TELEFONICA_SPAIN = new Mno(Mcc.SPAIN, Mnc.parseMnc("07"));

    public static final Mno TMOBILE_HUNGARY = new Mno(Mcc.HUNGARY, Mnc.parseMnc("30"));

    public static final Mno TIM_ITALY = new Mno(Mcc.ITALY, Mnc.parseMnc("01"));

    public static final Mno PLUSGSM_POLAND = new Mno(Mcc.POLAND, Mnc.parseMnc("01"));
    public static final Mno TMOBILE_POLAND = new Mno(Mcc.POLAND, Mnc.parseMnc("02"));

    public static final Mno TMOBILE_GERMANY = new Mno(Mcc.GERMANY, Mnc.parseMnc("01"));
    public static final Mno VODAFONE_GERMANY = new Mno(Mcc.GERMANY, Mnc.parseMnc("02"));

    public static final Mno SKT_KOREA = new Mno(Mcc.KOREA_SOUTH, Mnc.parseMnc("05"));
    public static final Mno KT_KOREA = new Mno(Mcc.KOREA_SOUTH, Mnc.parseMnc("08"));
    public static final Mno LGU_KOREA = new Mno(Mcc.KOREA_SOUTH, Mnc.parseMnc("06"));

    /**
     * Three-digit network codes keep their width, so "070" stays distinct from a two-digit "70".
     * The constants below pair Mcc.USA and Mcc.USA1 with such codes.
     */
    public static final Mno VZW_USA = new Mno(Mcc.USA, Mnc.parseMnc("480"));
    public static final Mno ATT_USA = new Mno(Mcc.USA, Mnc.parseMnc("180"));
    public static final Mno ATT_USA_2 = new Mno(Mcc.USA1, Mnc.parseMnc("410"));
    public static final Mno ATT_USA_3 = new Mno(Mcc.USA1, Mnc.parseMnc("150"));
    public static final Mno ATT_USA_4 = new Mno(Mcc.USA1, Mnc.parseMnc("170"));
    public static final Mno ATT_USA_5 = new Mno(Mcc.USA1, Mnc.parseMnc("380"));
    public static final Mno ATT_USA_6 = new Mno(Mcc.USA1, Mnc.parseMnc("680"));
    public static final Mno ATT_USA_7 = new Mno(Mcc.USA1, Mnc.parseMnc("560"));
    public static final Mno ATT_USA_8 = new Mno(Mcc.USA1, Mnc.parseMnc("070"));
    public static final Mno ATT_USA_9 = new Mno(Mcc.USA1, Mnc.parseMnc("090"));
    public static final Mno TMO_USA = new Mno(Mcc.USA1, Mnc.parseMnc("310"));
    public static final Mno TMO_USA_1 = new Mno(Mcc.USA1, Mnc.parseMnc("260"));

    public static final Mno TMOBILE_CZECH = new Mno(Mcc.CZECH, Mnc.parseMnc("78"));
    public static final Mno TELE2_SWEDEN = new Mno(Mcc.SWEDEN, Mnc.parseMnc("07"));


    private final Mcc mMcc;
    private final Mnc mMnc;

    /**
     * Creates the {@link Mno} object out of the passed parameters.
     *
     * @param mcc the mobile country code.
     * @param mnc the mobile network code.
     * @throws NullPointerException if any of the passed params is {@code null}.
     */
    public Mno(Mcc mcc, Mnc mnc) throws NullPointerException {
        mMcc = Preconditions.checkNotNull(mcc);
        mMnc = Preconditions.checkNotNull(mnc);
    }
    
    public Mcc getMcc() {
        return mMcc;
    }

    public Mnc getMnc() {
        return mMnc;
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 + mcc hash) + mnc hash with int overflow wrapping. Equal pairs always
        // give equal hashes because both parts hash their stored strings.
        int result = 31 + mMcc.hashCode();
        result = (result * 31) + mMnc.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared rather than instanceof, and Mno is not final, so an instance of a
        // subclass never equals a plain Mno with the same codes.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Mno other = (Mno) obj;
        return mMcc.equals(other.mMcc) && mMnc.equals(other.mMnc);
    }

    @Override
    public String toString() {
        // For example, FT_FRANCE prints as 208/01.
        return mMcc.toString() + "/" + mMnc.toString();
    }

    @Override
    public int compareTo(Mno another) {
        int result = mMcc.compareTo(another.mMcc);
        // The country code decides first: 208/10 sorts before 214/01 because "208" < "214". Only
        // equal country codes fall through to the network code.
        return (result == 0) ? mMnc.compareTo(another.mMnc) : result;
    }
}
