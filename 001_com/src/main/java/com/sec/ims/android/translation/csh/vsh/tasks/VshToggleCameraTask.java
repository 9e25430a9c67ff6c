/*
 * Runnable task that switches the camera of the local video stream for one video share session. It
 * reads a share id from the injected extras Bundle, looks up the session in the shared shares box
 * and calls switchCameras on it. Bad input and an unresponsive service are reported by
 * broadcasting a notification Intent through ICshTools, not by throwing.
 */
package com.sec.ims.android.translation.csh.vsh.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.Log;

/**
 * Use case:
 *      1. Allow user to switch active camera for local video stream
 */
public class VshToggleCameraTask implements Runnable {
    private static final String TAG = VshToggleCameraTask.class.getSimpleName();

    private final Bundle mExtraData;

    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;

    private final Context mTranslationContext;

    private final ICshTools mCshTools;

    @Inject
    public VshToggleCameraTask(
            @Assisted Bundle extra, ICshBox<IVsh.IVshSessionTicket> sharesBox, Context context, ICshTools cshtools) {
        // Each dependency goes through Preconditions, so a null argument fails at construction
        // with a NullPointerException instead of later inside run.
        mExtraData = Preconditions.checkNotNull(extra);
        mSharesBox = Preconditions.checkNotNull(sharesBox);
        mTranslationContext = Preconditions.checkNotNull(context);
        mCshTools = Preconditions.checkNotNull(cshtools);
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");

        // A missing SHARE_ID extra yields the default -1, which the check below rejects like any
        // other negative id.
        long shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1L);

        if (shareId < 0) {
            Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId +  ".");
            Intent message = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, message);
            return;
        }

        Log.v(TAG, "Call info[share id: " + shareId + ";]");

        IVsh.IVshSessionTicket session = mSharesBox.getShareData(shareId);

        // An id with no matching session ends the task silently, with no broadcast.
        if (session == null)
            return;

        // IllegalStateException passes on to whoever runs the task, while an unresponsive service
        // becomes a notification broadcast and the task ends normally.
        try {
            session.switchCameras();
        } catch (IllegalStateException ise) {
            throw ise;        //rethrow
        } catch (IVsh.ServiceNotresponsiveException e) {
            Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
        }
    }
}
