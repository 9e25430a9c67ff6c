/*
 * Translates a mobile country code, given as a three-digit string, into an international dialling
 * prefix that starts with '+'. The table is built once per instance with MappingTranslator's
 * builder and kept in a final field, so it never changes after construction, and translate only
 * delegates to it. Several codes share one prefix: "310", "311" and "302" all give "+1", and "404"
 * and "405" both give "+91".
 */
package com.sec.ims.common.internal.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

/**
 * A Guice singleton, so the table is built once per injector instead of once per injection point.
 */
@Singleton
public class MccInternationalPhonePrefixTranslator implements ITypeTranslator<String, String> {

    // @formatter:off
    private final MappingTranslator<String, String> mMappingTranslator = new MappingTranslator.Builder<String, String>()
        .map("001", "+111")
        .map("260", "+48")
        .map("262", "+49")
        .map("214", "+34")
        .map("208", "+33")
        .map("258", "+33")
        .map("235", "+44")
        .map("234", "+44")
        .map("450", "+82")
        .map("311", "+1")
        .map("310", "+1")
        .map("213", "+376")
        .map("631", "+244")
        .map("365", "+1")
        .map("722", "+54")
        .map("283", "+374")
        .map("363", "+297")
        .map("505", "+61")
        .map("400", "+994")
        .map("364", "+1")
        .map("342", "+1")
        .map("206", "+32")
        .map("702", "+501")
        .map("616", "+229")
        .map("350", "+1")
        .map("736", "+591")
        .map("652", "+267")
        .map("724", "+55")
        .map("642", "+257")
        .map("624", "+237")
        .map("302", "+1")
        .map("730", "+56")
        .map("732", "+57")
        .map("629", "+242")
        .map("712", "+506")
        .map("368", "+53")
        .map("238", "+45")
        .map("366", "+1")
        .map("607", "+220")
        .map("274", "+354")
        .map("222", "+39")
        .map("338", "+1")
        .map("639", "+254")
        .map("618", "+231")
        .map("270", "+352")
        .map("502", "+60")
        .map("610", "+223")
        .map("278", "+356")
        .map("282", "+995")
        .map("255", "+380")
        .map("220", "+381")
        .map("452", "+84")
        .map("641", "+256")
        .map("286", "+90")
        .map("539", "+676")
        .map("615", "+228")
        .map("228", "+41")
        .map("653", "+268")
        .map("240", "+46")
        .map("655", "+27")
        .map("525", "+65")
        .map("510", "+62")
        .map("370", "+1")
        .map("268", "+351")
        .map("515", "+63")
        .map("716", "+51")
        .map("714", "+507")
        .map("530", "+64")
        .map("204", "+31")
        .map("334", "+52")
        .map("404", "+91")
        .map("405", "+91")
        .map("520", "+66")
        .map("454", "+852")
        .map("466", "+886")
        .map("460", "+86")
        .map("440", "+81")
        .map("242", "+47")
        .map("226", "+40")
        .map("413", "+94")
        .map("734", "+58")
        .map("216", "+36")
        .map("602", "+20")
        .buildTranslator();
        // @formatter:on

    @Override
    public String translate(String source) throws TranslationException {
        // Delegates directly; any TranslationException comes from MappingTranslator.translate.
        return mMappingTranslator.translate(source);
    }

}
