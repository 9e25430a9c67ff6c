package com.sec.ims.common.external.business.volte;

/**
 * Contains information for starting camera<br>
 * For eg. it contains Surface and surface parameters [height, width] etc.
 */
public interface ISurfaceInfo {

    /**
     * Surface Height of incoming video data
     *
     * @return The height of incoming video data
     */
    public int getSurfaceHeight();

    /**
     * Surface Width of incoming video data
     *
     * @return The width of incoming video data
     */
    public int getSurfaceWidth();

    /**
     * Surface
     *
     * @return The surface on which incoming data will be rendered
     */
    public Object getSurface();

}
