/*
 * Runs once on the resource thread and reads every stored session whose chat id is empty. For each
 * one it normalizes the remote uri, gets a chat id from FtImGenerator for a set holding only that
 * uri, sets it on the session and updates the session in persistence. If reading the sessions
 * fails, the task ends with only a printed stack trace. A failed update is printed and the loop
 * continues with the next session.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Populates chat_id for stored sessions with an empty chat_id,
 * generated from the normalized remote uri.
 */
public class FtDataConvertingTask implements ICrossThreadTask {
    private static final String TAG = FtDataConvertingTask.class.getSimpleName();
    private final IFtPersistence mDatabase ;
    private final IRcsCore.IImsUris mUriUtils ;
    private final FtImGenerator mChatIdGenerator ;

    @Inject
    protected FtDataConvertingTask(IFtPersistence database,
                                   IRcsCore.IImsUris uriUtil,
                                   FtImGenerator generator
                                   ) {
        mDatabase = database ;
        mUriUtils = uriUtil ;
        mChatIdGenerator = generator ;
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public final void perform(){
        List<? extends IFtSession> cs_sessions ;
        Log.d(TAG, "starting task");

        try {
            cs_sessions = mDatabase.getFtSessionsWithEmptyChatId() ;
        } catch (PersistenceException e) {
            e.printStackTrace();
            return ;
        }
        if(cs_sessions.size() == 0){
            Log.d(TAG, " - no sessions with empty chat id");
            return ;
        }else{
            Log.d(TAG, " - cs_sessions count : " + cs_sessions.size());
        }

        // One set is reused for all sessions and cleared after each, so the generator always sees
        // exactly one uri. For example, sessions with remote uris A then B get chat ids generated
        // from {A} and then {B}.
        Set<URI> normalizedUriSet = new HashSet<>() ;
        for(IFtSession cs_session : cs_sessions){
            URI normalizedUri = mUriUtils.normalize(cs_session.getRemoteUri());
            normalizedUriSet.add(normalizedUri);
            String generatedChatId = mChatIdGenerator.generateChatId(normalizedUriSet);
            cs_session.setChatId(generatedChatId);
            // An update failure is swallowed, so the remaining sessions are still converted. The
            // failed session's new chat id then exists only in memory.
            try {
                mDatabase.update(cs_session);
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
            normalizedUriSet.clear();
        }
    }

    /**
     * Only logs the error, because this task has no listener to report to.
     */
    @Override public void onErrorInResourceThread(Exception e)
    {
        Log.e(TAG, "error occured while perforing task " + this);
        e.printStackTrace();
    }
}
