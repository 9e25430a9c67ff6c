/*
 * Receives session events for one video share and mirrors them into that share's CshInfo. After
 * each change it pushes the record to the provider through the monolog and broadcasts a matching
 * notification intent. The CshInfo is the object the new-share task also stores in the shares box,
 * so states written here are the ones the cancel task later reads. Establishment records the
 * negotiated video size. Termination picks an end state and may drop the share from the box. A
 * remote media change only broadcasts.
 */
package com.sec.ims.android.translation.csh.vsh.listeners;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.android.translation.csh.vsh.helpers.VshReasonTranslator;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;
import com.sec.ims.common.internal.utils.Log;

public class VshSessionEventsListener implements IVsh.ISessionMessagesListener {
    private static final String TAG = VshSessionEventsListener.class.getSimpleName();
    private final ICshTools mCshTools;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final ICshProviderMonolog mCshProviderMonolog;
    private final Context mTranslationContext;
    private final CshInfo mShareInfo;
    /**
     * Maps the service's termination reason into the value carried by the canceled notification.
     */
    private final VshReasonTranslator mReasonTranslator = new VshReasonTranslator();

    @Inject
    public VshSessionEventsListener(ICshProviderMonolog cshProviderMonolog,
                                    Context translationContext,
                                    ICshBox<IVsh.IVshSessionTicket> sharesBox,
                                    @Assisted CshInfo shareInfo,
                                    ICshTools cshTools) {
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mShareInfo = Preconditions.checkNotNull(shareInfo);
        this.mCshProviderMonolog = Preconditions.checkNotNull(cshProviderMonolog);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        Log.v(TAG, "Instance created from share.id #" + mShareInfo.shareId + ".");
    }

    @Override
    public void onSessionEstablished(IVshSessionEstablishedMessage msg) {
        long shareId = mShareInfo.shareId;
        Log.v(TAG, "Calling onSessionEstablished from share.id#" + shareId + ".");
        // State 3 is written first and replaced by 18 when either dimension is 0. For example, a
        // 640x0 report leaves state 18 with width 640 and height 0 stored.
        mShareInfo.shareState = 3;

        // A zero video dimension gets its own state
        if (msg.getHeight() == 0 || msg.getWidth() == 0)
            mShareInfo.shareState = 18;

        mShareInfo.videoWidth = msg.getWidth();
        mShareInfo.videoHeight = msg.getHeight();
        mShareInfo.dump(TAG);
        // The provider update and the broadcast both happen after the size and state are set, so
        // they carry the new values.
        mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);

        Intent intent = VshIntentsForge.smeltConnectedNotification(shareId, mShareInfo.shareContactUri);
        mCshTools.sendBroadcast(mTranslationContext, intent);
    }

    @Override
    public void onSessionTerminated(IVshSessionTerminatedMessage msg) {
        long shareId = mShareInfo.shareId;
        int shareState = mShareInfo.shareState;

        Log.v(TAG, "Calling onSessionTerminated from share.id#" + shareId + ". share.state#" + shareState);

        // A share still at state 2 or lower, or at 15 (which the cancel task sets before
        // finishing), ends at 14 and is removed from the box. Any other state ends at 16 and the
        // share stays, so a later cancel run sees 16, moves it to 14 and removes it.
        if (shareState == 15 || shareState <= 2) {
            mShareInfo.shareState = 14;
            mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);
            mSharesBox.remShare(shareId);
        } else {
            mShareInfo.shareState = 16;
            mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);
        }

        // The canceled notification is sent in both branches, with the share's direction and the
        // translated reason.
        Intent intent = VshIntentsForge.smeltCanceledNotification(shareId,
                mShareInfo.shareContactUri, mShareInfo.shareDirection, mReasonTranslator.translate(msg.getReason()));
        mCshTools.sendBroadcast(mTranslationContext, intent);
    }

    @Override
    public void onRemoteMediaChanged(IVshRemoteMediaChangedMessage msg) {
        long shareId = mShareInfo.shareId;

        Log.v(TAG, "Calling onRemoteMediaChanged from share.id#" + shareId + ".");
        Intent intent = VshIntentsForge.smeltConfigurationChangeNotification(shareId, mShareInfo.shareContactUri);
        mCshTools.sendBroadcast(mTranslationContext, intent);
    }

    /**
     * Sync call results cause no state change and no broadcast.
     */
    @Override
    public void onSyncCallResult(IVshSyncCallResultMessage msg) {
    }
}
