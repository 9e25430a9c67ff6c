/*
 * Detaches the rendering surface from a share's video descriptor by clearing its canvas handle and
 * handing the descriptor back to the session ticket. The caller-supplied ISync is unlocked on
 * every return path shown. That covers a missing share, ticket, descriptor or info, a successful
 * update and a non-responsive service, so a caller waiting on it is released in each case.
 */
package com.sec.ims.android.translation.csh.vsh.tasks;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;

public class VshCloseStreamTask implements Runnable {
    private final static String TAG = VshCloseStreamTask.class.getSimpleName();
    private final ISync mVshSync;
    private final Long mVideoShareId;
    private final ICshTools mCshTools;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;

    @Inject
    public VshCloseStreamTask(@Assisted ISync vshSync, @Assisted long videoShareId, ICshBox<IVsh.IVshSessionTicket> sharesBox,
                              Context translationContext, ICshTools cshTools) {
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mVshSync = Preconditions.checkNotNull(vshSync);
        this.mVideoShareId = Preconditions.checkNotNull(videoShareId);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");
        Log.v(TAG, "Call info[share id: " + mVideoShareId + ";]");

        // The boxed share id is unboxed for the lookup; an absent share still releases the sync
        // before returning.
        CshSock<IVsh.IVshSessionTicket> cshSock = mSharesBox.getShare(mVideoShareId);
        if (cshSock == null) {
            mVshSync.unlock();
            return;
        }
        IVsh.IVshSessionTicket vshSessionTicket = cshSock.getShareTicket();
        CshInfo cshInfo = cshSock.getShareInfo();
        // Any missing piece ends the task after unlocking, with no broadcast.
        if (vshSessionTicket == null || vshSessionTicket.getVideoDescriptor() == null || cshInfo == null) {
            mVshSync.unlock();
            return;
        }
        IVsh.IVideoDescriptor videoDescriptor = vshSessionTicket.getVideoDescriptor();
        // A null canvas handle is what sets closing apart from opening, which puts a Surface plus
        // size and orientation on the same descriptor.
        videoDescriptor.setCanvasHandle(null);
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
