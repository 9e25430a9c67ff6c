/*
 * Reports SD card free space at a given path and the external storage directory for a media type,
 * with a marker event for card changes.
 */
package com.sec.ims.common.external.platform;

/**
 * Sd-card interface.
 */
public interface ISdCard {
    /**
     * Marker interface
     */
    public interface ISdCardEvent extends IPlatform.IPlatformEvent {}

    /**
     * No method declared here returns this card state.
     */
    public enum SdCardState {
        SDCARD_OK,
        SDCARD_MISSING
    }

    public enum DirectoryType {
        IMAGES,
        MUSIC,
        MOVIES
    }


    /**
     * @return Free space on the specified path in bytes.
     */
    public long getSdCardFreeSpace(String targetPath);

    /**
     * Returns path to the external storage directory for the specified type
     *
     * @return null if directory for the specified type has not been created
     * */
    public String getExternalStorageDirectory(DirectoryType dirType);

}
