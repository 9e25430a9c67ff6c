/*
 * Ends a video share, taking the id either from intent extras or directly, depending on which
 * assisted constructor built the task. It records an ending state in the share's CshInfo, pushes
 * it to the provider and then asks the service to finish the session ticket. It coordinates with
 * the listener's termination handling through that shared state. If the listener has already
 * marked the share 16, this task completes it at 14 and removes it. Otherwise it marks 15, so the
 * listener's later termination does the removal.
 */
package com.sec.ims.android.translation.csh.vsh.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.Log;

public class VshCancelTask implements Runnable {
    private final static String TAG = VshCancelTask.class.getSimpleName();
    /**
     * Exactly one of mVideoShareId and mExtraData is non-null; run treats a null id as the signal
     * to read the extras.
     */
    private final Long mVideoShareId;
    private final Bundle mExtraData;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;
    private final ICshTools mCshTools;
    private final ICshProviderMonolog mCshProviderMonolog;

    @AssistedInject
    public VshCancelTask(ICshProviderMonolog cshProviderMonolog,
                         @Assisted long videoShareId,
                         ICshBox<IVsh.IVshSessionTicket> sharesBox, Context translationContext,
                         ICshTools cshTools) {
        this.mVideoShareId = Preconditions.checkNotNull(videoShareId);
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mCshProviderMonolog = Preconditions.checkNotNull(cshProviderMonolog);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        this.mExtraData = null;
        Log.d(TAG, "Instance created.");
    }

    @AssistedInject
    public VshCancelTask(ICshProviderMonolog cshProviderMonolog,
                         @Assisted Bundle extraData,
                         ICshBox<IVsh.IVshSessionTicket> sharesBox,
                         Context translationContext,
                         ICshTools cshTools) {
        this.mExtraData = Preconditions.checkNotNull(extraData);
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mCshProviderMonolog = Preconditions.checkNotNull(cshProviderMonolog);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        this.mVideoShareId = null;
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");
        long shareId;
        // With the Bundle constructor, a missing extra defaults to -1 and is rejected below like
        // any negative id.
        if (mVideoShareId == null) {
            shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1);
        } else shareId = mVideoShareId;
        if (shareId < 0) {
            Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId + ".");
            Intent intent = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
            return;
        } else Log.v(TAG, "Call info[share id: " + shareId + ";]");

        // A share no longer in the box, for example one the listener already removed, ends the
        // task silently.
        CshSock<IVsh.IVshSessionTicket> cshSock = mSharesBox.getShare(shareId);
        if (cshSock == null)
            return;
        IVsh.IVshSessionTicket vshSessionTicket = cshSock.getShareTicket();
        CshInfo cshInfo = cshSock.getShareInfo();
        if (vshSessionTicket != null && cshInfo != null) {
            try {
                // State 16 means the session has already terminated, so this run is the last step
                // and the entry can leave the box.
                if (cshInfo.shareState == 16) {
                    cshInfo.shareState = 14;
                    mCshProviderMonolog.asyncUpdateContentResolver(cshInfo);
                    mSharesBox.remShare(shareId);
                } else {
                    cshInfo.shareState = 15;
                    mCshProviderMonolog.asyncUpdateContentResolver(cshInfo);
                }
                // The state is written before finish, so it stays changed even when finish throws.
                vshSessionTicket.finish();
            } catch (IVsh.ServiceNotresponsiveException e) {
                Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
                mCshTools.sendBroadcast(mTranslationContext, intent);
            }
        }
    }
}
