/*
 * Attaches a Surface to a share's video descriptor together with the requested width, height and
 * orientation, then hands the descriptor back to the session ticket. It follows the close-stream
 * task's pattern: the same lookup and guards, and the caller's ISync is unlocked on every return
 * path, including a missing share and a non-responsive service.
 */
package com.sec.ims.android.translation.csh.vsh.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.android.translation.csh.vsh.helpers.VshOrientationTranslator;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;

public class VshOpenStreamTask implements Runnable {
    private final static String TAG = VshOpenStreamTask.class.getSimpleName();
    private final Surface mVideoSurface;
    private final ISync mVshSync;
    private final Long mVideoShareId;
    private final ICshTools mCshTools;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;
    /**
     * Converts the caller's orientation value into the form the descriptor expects.
     */
    private final VshOrientationTranslator orientationConverter = new VshOrientationTranslator();
    /**
     * Width, height and orientation are stored as given, with no range checks, so values such as 0
     * reach the descriptor unchanged.
     */
    private int mWidth;
    private int mHeight;
    private int mOrientation;

    @Inject
    public VshOpenStreamTask(@Assisted ISync vshSync, @Assisted("videoShareId") long videoShareId, @Assisted Surface surface,
                             @Assisted("width") int width, @Assisted("height") int height, @Assisted("orientation") int orientation,
                             ICshBox<IVsh.IVshSessionTicket> sharesBox,
                             Context translationContext, ICshTools cshTools) {
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mVshSync = Preconditions.checkNotNull(vshSync);
        this.mVideoShareId = Preconditions.checkNotNull(videoShareId);
        this.mVideoSurface = Preconditions.checkNotNull(surface);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        this.mHeight = height;
        this.mWidth = width;
        this.mOrientation = orientation;
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");
        Log.v(TAG, "Call info[share id: " + mVideoShareId + ";]");

        // An absent share releases the sync and ends the task without a broadcast.
        CshSock<IVsh.IVshSessionTicket> cshSock = mSharesBox.getShare(mVideoShareId);
        if (cshSock == null) {
            mVshSync.unlock();
            return;
        }
        IVsh.IVshSessionTicket vshSessionTicket = cshSock.getShareTicket();
        CshInfo cshInfo = cshSock.getShareInfo();
        // The descriptor must already exist on the ticket; this task only updates it and never
        // creates one.
        if (vshSessionTicket == null || vshSessionTicket.getVideoDescriptor() == null || cshInfo == null) {
            mVshSync.unlock();
            return;
        }
        IVsh.IVideoDescriptor videoDescriptor = vshSessionTicket.getVideoDescriptor();
        // Surface, size and orientation are all set on the descriptor before a single
        // setVideoDescriptor call hands it back.
        videoDescriptor.setCanvasHandle(mVideoSurface);
        videoDescriptor.setHeight(mHeight);
        videoDescriptor.setWidth(mWidth);
        videoDescriptor.setOrientation(orientationConverter.translate(mOrientation));
        try {
            vshSessionTicket.setVideoDescriptor(videoDescriptor);
        } catch (IVsh.ServiceNotresponsiveException e) {
            Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
        } finally {
            mVshSync.unlock();
        }
    }
}
