/*
 * Chooses where received media are stored and proposes file names for them. getStoreForMedia turns
 * a path into a MIME type with the injected translator. It then picks an ISdCard directory type by
 * whether that type contains image, audio or video, and asks the SD card abstraction for the
 * directory's path. exists() gets a validator for the path from the injected factory. Both
 * proposeFileName overloads check the descriptor and return it as the name.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IContentManager;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.io.FileNotFoundException;
import java.util.Collection;

@Singleton
public class MediaStoreManager implements IContentManager {

    public static final String TAG = MediaStoreManager.class.getSimpleName();

    public static enum ResourceType {
        FILE, DIRECTORY
    }

    /**
     * Turns a path into a MIME type; a null or empty result is handled in getStoreForMedia by
     * keeping the default directory.
     */
    private ITypeTranslator<String, String> mTranslator;
    IFileValidator.IFactory mValidatorFactory;

    public final ISdCard mSdCard;

    @Inject
    public MediaStoreManager(ITypeTranslator<String, String> mimeTranslator,
            IFileValidator.IFactory validatorFactory,
            ISdCard sdCard) {
        mTranslator = Preconditions.checkNotNull(mimeTranslator);
        mValidatorFactory = Preconditions.checkNotNull(validatorFactory);
        mSdCard = Preconditions.checkNotNull(sdCard);
    }

    @Override
    public String getStoreForMedia(String normalizedPath) throws IllegalArgumentException {

        Log.d(TAG, "getStoreForMedia for " + normalizedPath);
        // Null or empty paths are rejected with IllegalArgumentException before any lookup.
        Preconditions.checkArgument(!TextUtils.isEmpty(normalizedPath));

        /* images directory is the default for unknown content types */
        ISdCard.DirectoryType type = ISdCard.DirectoryType.IMAGES;
        // With FileExtentionToMimeTranslator injected, "song.mp3" gives audio/mpeg and so MUSIC;
        // "notes.pdf" gives application/pdf, matches no category and stays on IMAGES; a path with
        // no extension gives null and also stays on IMAGES.
        String mime = mTranslator.translate(normalizedPath);
        if (!TextUtils.isEmpty(mime)) {
            // Image is tested before audio and video, so a type naming several categories resolves
            // to the first match.
            if (isImage(mime)) {
                type = ISdCard.DirectoryType.IMAGES;
            } else if (isAudio(mime)) {
                type = ISdCard.DirectoryType.MUSIC;
            } else if (isVideo(mime)) {
                type = ISdCard.DirectoryType.MOVIES;
            }
        }
        return mSdCard.getExternalStorageDirectory(type);
    }

    @Override
    public String proposeFileName(String fileDescriptor)
            throws IllegalArgumentException {

        Log.d(TAG, "proposeFileName for " + fileDescriptor);
        Preconditions.checkArgument(!TextUtils.isEmpty(fileDescriptor));

        // The descriptor is returned unchanged once it passes the emptiness check.
        return fileDescriptor;
    }

    @Override
    public String proposeFileName(String fileDescriptor,
            Collection<String> alreadyOccupiedNames)
            throws IllegalArgumentException {

        Log.d(TAG, String.format("proposeFileName for %s, except %s",
                    fileDescriptor, alreadyOccupiedNames));
        Preconditions.checkArgument(!TextUtils.isEmpty(fileDescriptor));

        // The occupied names appear only in the log message above; the returned value is the
        // descriptor itself.
        return fileDescriptor;
    }

    public boolean exists(String normalizedPath, ResourceType type) throws IllegalArgumentException,
            FileNotFoundException {

        Log.d(TAG, "exists() for " + normalizedPath);
        // A new validator is created for each call, so the file system is consulted again every
        // time.
        IFileValidator support = mValidatorFactory.get(normalizedPath);
        return support.exists() && (type.equals(ResourceType.FILE) ? support.isFile() : !support.isFile());

    }

    private boolean isVideo(String mime) {
        Preconditions.checkArgument(!TextUtils.isEmpty(mime));

        // Matching is by substring, so any type containing video, such as video/mp4 or video/3gpp,
        // counts.
        return mime.toLowerCase().contains("video");
    }

    private boolean isAudio(String mime) {
        Preconditions.checkArgument(!TextUtils.isEmpty(mime));
        return mime.contains("audio");
    }

    private boolean isImage(String mime) {
        Preconditions.checkArgument(!TextUtils.isEmpty(mime));
        return mime.contains("image");
    }
}
