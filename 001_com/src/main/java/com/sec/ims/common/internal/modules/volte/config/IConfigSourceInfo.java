/*
 * Reports which configuration sources may be fetched. Source lists the combinations an
 * implementation can select.
 */
package com.sec.ims.common.internal.modules.volte.config;

public interface IConfigSourceInfo {

    public enum Source {
        NONE, APCS, HIDDENMENU, HIDDENMENU_APCS
    }

    public boolean isAPCSFetchEnabled();
    public boolean isHiddenMenuFetchEnabled();
    public boolean isSettingsFetchEnabled();
}
