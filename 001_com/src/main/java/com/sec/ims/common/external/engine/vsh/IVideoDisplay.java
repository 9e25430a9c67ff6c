package com.sec.ims.common.external.engine.vsh;

import android.view.Surface;

/**
 * Abtraction for video display of type IVideoDisplay
 *
 */
public interface IVideoDisplay {

    /**
     * Get window handle for this UIComponent
     *
     * @return window handle for this UIComponent, null if it is not ready to be used
     */
    Surface getWindowHandle();

    /**
     * Get video height
     *
     * @return video height
     */
    int getHeight();

    /**
     * Get video width
     *
     * @return video width
     */
    int getWidth();

    /**
     * Get video orientation associated with this display
     *
     * @return orientation
     */
    VshOrientation getOrientation();
}
