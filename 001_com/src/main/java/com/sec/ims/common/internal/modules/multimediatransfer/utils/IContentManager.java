/*
 * Declares a contract for choosing a storage directory per media type and for proposing unique
 * file names. The ContentType strings are the media type values meant for getStoreForMedia. The
 * two proposeFileName overloads differ only in whether an extra collection of names is also
 * checked for clashes, besides the existing listing.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

import java.util.Collection;

/**
 * The API to process multimedia content <br>
 * It propose specific IMS store for particular multimedia type
 * */
public interface IContentManager {

    /**
     * The content type that needs to be propose the store
     */
    public interface ContentType {
        /**
         * These three lowercase strings are the only media type values declared here; how other
         * values are treated is left to the implementation, which may throw
         * IllegalArgumentException.
         */
        public static final String VIDEO = "video";
        public static final String AUDIO = "audio";
        public static final String IMAGE = "image";
    }

    /**
     * Propose store for particular type
     *
     * @param mediaType
     *            The type of media
     * @return The directory to store the multimedia
     * @throws IllegalArgumentException
     */
    String getStoreForMedia(String mediaType) throws IllegalArgumentException;

    /**
     * Validate and propose the filename for content. original file name should
     * be checked for existence  plus number of uniques
     * @param originalFileName The original full file name including extension
     * @return The changed filename
     * @throws IllegalArgumentException
     */
    String proposeFileName(String originalFileName) throws IllegalArgumentException;

    /**
     * Allow to check not only listing but other scope
     * @param originalFileName file name to check
     * @param nameSpace scope to check additionally to listing
     * @return new unique filename
     * @throws IllegalArgumentException
     */
    String proposeFileName(String originalFileName, Collection<String> nameSpace)
            throws IllegalArgumentException;

}
