/*
 * Lists the engine's core services and groups them into two fixed sets: RCS_SERVICES holds IM
 * through EUC, and VOLTE_SERVICES holds VOLTE, SMS, ENHANCED_CONTACTS and SSCONFIG. The two sets
 * share no member and together cover every constant, so a new constant belongs to neither set
 * until it is added in the static block.
 */
package com.sec.ims.common.external.engine.controller;

import java.util.HashSet;
import java.util.Set;

/**
 * Enumeration of all core services offered by the engine.
 */
public enum CoreService{
    /**
     * IM core service.
     */
    IM,
    /**
     * File transfer core service.
     */
    FT,
    /**
     * Video share core service.
     */
    VSH,
    /**
     * Image share core service.
     */
    ISH,
    /**
     * Presence core service.
     */
    PRESENCE,
    /**
     * XDM core service.
     */
    XDM,
    /**
     * Options core service.
     */
    OPTIONS,
    /**
     * EUC core service.
     */
    EUC,
    /**
     * VoLTE core service.
     */
    VOLTE,
    /**
     * SMS core service.
     */
    SMS,
    /**
     * Enhanced contacts core service.
     */
    ENHANCED_CONTACTS,
    /**
     * Self subscribe to get ssconfig.
     */
    SSCONFIG;

    /**
     * The set of RCS services.
     */
    public static final Set<CoreService> RCS_SERVICES;

    /**
     * The set of VoLTE services.
     */

    public static final Set<CoreService> VOLTE_SERVICES;

    static {
        // The enum constants are initialized before this static block runs, so every constant
        // added here already exists and none is null.
        RCS_SERVICES = new HashSet<CoreService>();
        RCS_SERVICES.add(IM);
        RCS_SERVICES.add(FT);
        RCS_SERVICES.add(VSH);
        RCS_SERVICES.add(ISH);
        RCS_SERVICES.add(PRESENCE);
        RCS_SERVICES.add(XDM);
        RCS_SERVICES.add(OPTIONS);
        RCS_SERVICES.add(EUC);

        /**
         * VOLTE core services.
         */
        VOLTE_SERVICES = new HashSet<CoreService>();
        VOLTE_SERVICES.add(VOLTE);
        VOLTE_SERVICES.add(SMS);
        VOLTE_SERVICES.add(ENHANCED_CONTACTS);
        VOLTE_SERVICES.add(SSCONFIG);
    }
}
