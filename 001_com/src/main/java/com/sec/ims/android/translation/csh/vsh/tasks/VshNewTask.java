/*
 * Starts an outgoing video share from intent extras. It builds a fresh CshInfo and opens the
 * session on the video channel with a listener bound to that info. It then stores the info and the
 * ticket together in the shares box and broadcasts an outgoing notification carrying the share id.
 * Each caught failure kind maps to its own broadcast instead of propagating.
 */
package com.sec.ims.android.translation.csh.vsh.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshListenerFactory;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.utils.Log;

import java.io.IOException;

public class VshNewTask implements Runnable {
    private final static String TAG = VshNewTask.class.getSimpleName();
    private final Bundle mExtraData;
    private final IVsh mVideoChannel;
    private final ICshTools mCshTools;
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    private final Context mTranslationContext;
    private final IVshListenerFactory mListenerFactory;

    @Inject
    public VshNewTask(@Assisted Bundle extraData,
                      ICshBox<IVsh.IVshSessionTicket> sharesBox, IVsh videoChannel,
                      Context translationContext,
                      IVshListenerFactory listenerFactory,
                      ICshTools cshTools) {
        this.mExtraData = Preconditions.checkNotNull(extraData);
        this.mSharesBox = Preconditions.checkNotNull(sharesBox);
        this.mVideoChannel = Preconditions.checkNotNull(videoChannel);
        this.mTranslationContext = Preconditions.checkNotNull(translationContext);
        this.mListenerFactory = Preconditions.checkNotNull(listenerFactory);
        this.mCshTools = Preconditions.checkNotNull(cshTools);
        Log.d(TAG, "Instance created.");
    }

    @Override
    public void run() {
        Log.d(TAG, "Executing.");

        Uri contactUri = mExtraData.getParcelable("com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI");
        // A missing file-path extra falls back to the live-video constant, which the dataSource
        // choice below then reads as live content.
        String filePath = mExtraData.getString("com.sec.rcs.mediatransfer.csh.extra.FILE_PATH",
                "com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH");

        try {
            Preconditions.checkNotNull(filePath, "Video path was not set.");
            Preconditions.checkArgument(contactUri != null, "Contact uri was not set.");

            Log.v(TAG, "Call info[file: " + filePath + "; contact: " + contactUri + "]");

            CshInfo cshInfo = new CshInfo();
            cshInfo.shareDirection = 1;
            cshInfo.shareType = 2;
            // The new share starts at state 2, which the listener's termination check treats as
            // not yet established, so an early termination removes it from the box.
            cshInfo.shareState = 2;
            cshInfo.shareContactUri = contactUri;
            cshInfo.dataPath = filePath;
            // Live camera content and file content are told apart by the path
            cshInfo.dataSource = filePath.equals("com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH") ? 1 : 2;

            // The listener is created before the ticket exists and shares this cshInfo, so later
            // session events update the same record stored in the box.
            IVsh.IVshSessionTicket vshSessionTicket = mVideoChannel.shareVideo(
                    filePath,
                    mCshTools.convertToOracleUri(contactUri),
                    mListenerFactory.createVideoSessionEventsListener(cshInfo));
            // The share is stored only after shareVideo returns a ticket; a failure there leaves
            // nothing in the box.
            mSharesBox.addShare(new CshSock<>(cshInfo, vshSessionTicket));
            cshInfo.dump(TAG);

            // The share id is read after addShare, so the notification carries whatever id the
            // stored record holds at that point.
            Intent intent = VshIntentsForge.smeltOutgoingNotification(cshInfo.shareId, contactUri, filePath);
            mCshTools.sendBroadcast(mTranslationContext, intent);
        } catch (IOException e) {
            Intent intent = VshIntentsForge.smeltInvalidDataPathNotification(filePath);
            mCshTools.sendBroadcast(mTranslationContext, intent);
        } catch (IllegalArgumentException e) {
            Intent intent = VshIntentsForge.smeltCommunicationErrorNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
        } catch (IVsh.ServiceNotresponsiveException e) {
            Intent intent = VshIntentsForge.smeltServiceNotresponsiveNotification();
            mCshTools.sendBroadcast(mTranslationContext, intent);
        }
    }
}
