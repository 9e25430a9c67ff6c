/*
 * Defines the video-share translation layer that VshService drives: init and deinit bracket its
 * use, and getBinder supplies the IVshRemoteClient stub that onBind returns. Five requests take
 * the received intent, and each may throw IllegalArgumentException or TranslationAccessException,
 * which VshService answers with an error broadcast.
 */
package com.sec.ims.android.translation.csh.interfaces;

import android.content.Intent;

import com.sec.ims.android.translation.csh.utils.TranslationAccessException;
import com.sec.ims.client.csh.IVshRemoteClient;

/**
 * @brief Interface of VSH translation layer.
 */
public interface IVshTranslation {
    void init();
    void deinit();
    IVshRemoteClient.Stub getBinder();
    void requestNewShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestAcceptShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestCancelShare(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestToggleCamera(Intent intent) throws IllegalArgumentException, TranslationAccessException;
    void requestChangeSurfaceOrientation(Intent intent) throws IllegalArgumentException, TranslationAccessException;
}
