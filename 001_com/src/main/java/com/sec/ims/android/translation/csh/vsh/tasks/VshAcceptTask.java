/*
 * Accepts an incoming video share named by the share id in the intent extras. It validates the id,
 * looks up the session ticket in the shared box and calls accept only when the ticket is an
 * incoming one. Failures surface as broadcast notifications rather than exceptions.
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

public class VshAcceptTask implements Runnable {
    private final static String TAG = VshAcceptTask.class.getSimpleName();
    private final Bundle mExtraData;
    private final ICshTools mCshTools;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;

    @Inject
    public VshAcceptTask(@Assisted Bundle extraData,
                         ICshBox<IVsh.IVshSessionTicket> sharesBox,
                         Context translationContext,
                         ICshTools cshTools) {
        this.mExtraData = Preconditions.checkNotNull(extraData);
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");

        // The default of -1 means a missing extra fails the negative check below, the same as an
        // explicit negative id.
        long shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1);

        if (shareId < 0) {
            Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId + ".");
            Intent intent = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
            return;
        } else Log.v(TAG, "Call info[share id: " + shareId + ";]");

        // An unknown id or an outgoing ticket is ignored with no broadcast, and accept is never
        // attempted.
        IVsh.IVshSessionTicket vshSessionTicket = mSharesBox.getShareData(shareId);
        if (vshSessionTicket != null && vshSessionTicket instanceof IVsh.IVshIncomingSessionTicket) {
            IVsh.IVshIncomingSessionTicket incomingSessionTicket = (IVsh.IVshIncomingSessionTicket) vshSessionTicket;
            try {
                incomingSessionTicket.accept();
            } catch (IVsh.ServiceNotresponsiveException e) {
                Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
                mCshTools.sendBroadcast(mTranslationContext, intent);
            }
        }
    }
}
