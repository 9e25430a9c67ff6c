/*
 * Maps a single configured Source value to the three fetch-enabled answers. The default source is
 * the hidden menu, and settings fetching is always off.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.inject.Inject;

public class DefaultVolteConfigSourceInfo implements IConfigSourceInfo {

    @Inject
    public DefaultVolteConfigSourceInfo() {

    }

    /**
     * Subclasses override this to choose another source. Both fetch checks call it, so one
     * override changes both answers.
     */
    protected Source getConfigSource() {
        return Source.HIDDENMENU;
    }

    @Override
    public boolean isAPCSFetchEnabled() {
        boolean ret = false;
        // With HIDDENMENU_APCS, both APCS and hidden-menu fetching are enabled. With the default
        // HIDDENMENU, this returns false and the hidden-menu check returns true.
        if (getConfigSource() == Source.HIDDENMENU_APCS || getConfigSource() == Source.APCS) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isHiddenMenuFetchEnabled() {
        boolean ret = false;
        if (getConfigSource() == Source.HIDDENMENU_APCS || getConfigSource() == Source.HIDDENMENU) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isSettingsFetchEnabled() {
        return false;
    }

}
