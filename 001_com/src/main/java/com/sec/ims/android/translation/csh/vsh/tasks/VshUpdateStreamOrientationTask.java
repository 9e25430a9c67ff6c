/*
 * Runnable task that changes the orientation of the outgoing video stream of one video share
 * session. The share id and a surface orientation both come from the injected extras Bundle. Once
 * both pass validation, the task fetches the session from the shares box, sets a translated
 * orientation on its video descriptor and writes the descriptor back. Invalid extras and an
 * unresponsive service are reported as notification broadcasts, and an unknown share is ignored.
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
import com.sec.ims.android.translation.csh.vsh.helpers.VshOrientationTranslator;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.Log;

/**
 * Use case:
 *      1. Allow to update outgoing stream orientation
 */
public class VshUpdateStreamOrientationTask implements Runnable {
    private static final String TAG = VshUpdateStreamOrientationTask.class.getSimpleName();

    private final Bundle mExtraData;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;
    private final ICshTools mCshTools;

    /**
     * Created directly here rather than injected, so each task has its own translator.
     */
    private final VshOrientationTranslator orientationConverter;

    @Inject
    public VshUpdateStreamOrientationTask(
            @Assisted Bundle extra, ICshBox<IVsh.IVshSessionTicket> sharesBox, Context context, ICshTools cshtools) {
        mExtraData = Preconditions.checkNotNull(extra);
        mSharesBox = Preconditions.checkNotNull(sharesBox);
        mTranslationContext = Preconditions.checkNotNull(context);
        mCshTools = Preconditions.checkNotNull(cshtools);
        orientationConverter = new VshOrientationTranslator();
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");

        final long shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1L);
        // Missing extras default to -1, so an absent orientation or share id fails one of the
        // negative checks below.
        final int orientation = mExtraData.getInt("com.sec.rcs.mediatransfer.csh.extra.SURFACE_ORIENTATION", -1);

        // Orientation is checked before the share id, and each failed check broadcasts and
        // returns. If both extras are missing (orientation -1, share id -1), exactly one error
        // broadcast goes out.
        if (orientation < 0) {
            Log.w(TAG, "Detected illegal activity orientation passed from intent. Was " + orientation + ".");
            Intent message = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, message);
            return;
        }

        if (shareId < 0) {
            Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId +  ".");
            Intent message = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, message);
            return;
        }

        Log.v(TAG, "Call info[share id: " + shareId + "; orinetation: " + orientation + ";]");

        IVsh.IVshSessionTicket session = mSharesBox.getShareData(shareId);

        if(session == null)
            return;

        // The descriptor is read from the session and only its orientation is set. It is then
        // handed back through setVideoDescriptor, so every other descriptor value is whatever the
        // session returned.
        IVsh.IVideoDescriptor descriptor = session.getVideoDescriptor();
        descriptor.setOrientation(orientationConverter.translate(Integer.valueOf(orientation)));

        // Only the write-back is guarded. ServiceNotresponsiveException becomes a notification
        // broadcast, and any other exception reaches the caller.
        try {
            session.setVideoDescriptor(descriptor);
        } catch (IVsh.ServiceNotresponsiveException e) {
            Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
        }
    }
}
