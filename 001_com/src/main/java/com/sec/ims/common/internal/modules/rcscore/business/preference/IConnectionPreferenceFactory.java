/*
 * Creates the three connection preference variants; only the ask variant takes an argument, the
 * roaming flag for its assisted constructor.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

public interface IConnectionPreferenceFactory {

    AlwaysConnectionPreference createAlwaysConnectionPreference();

    AskConnectionPreference createAskConnectionPreference(boolean isRoaming);

    NeverConnectionPreference createNeverConnectionPreference();

}
