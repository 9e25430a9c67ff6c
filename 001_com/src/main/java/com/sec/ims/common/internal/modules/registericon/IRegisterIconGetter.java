/*
 * Contract for choosing an icon identifier string from registration and enable flags.
 */
package com.sec.ims.common.internal.modules.registericon;

public interface IRegisterIconGetter {
    String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly);
}
