/*
 * Maps a path below the auto-configuration provider's URI to cursor columns and values.
 */
package com.sec.ims.android.translation.autoconfiguration;

import com.sec.ims.android.translation.autoconfiguration.utils.CursorData;

public interface IAutoConfigurationCache {
    CursorData getCursorData(String path);
}
