/*
 * Defines the image-share translation layer that IshService drives: init and deinit bracket its
 * use. Each request takes the received intent and may throw IllegalArgumentException or
 * TranslationAccessException, which IshService turns into an error broadcast.
 */
package com.sec.ims.android.translation.csh.interfaces;

import android.content.Intent;

import com.sec.ims.android.translation.csh.utils.TranslationAccessException;

public interface IIshTranslation {
    void init();
    void deinit();
    void requestNewShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestAcceptShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestCancelShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
}
