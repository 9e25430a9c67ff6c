/*
 * Declares the factory that builds each file-transfer request command from a Context and an
 * intent's extras Bundle.
 */
package com.sec.ims.android.translation.ft.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.sec.ims.android.translation.ft.FtCommands;

/**
 * Every method returns an FtCommands type that FtTranslation stores as a Runnable and runs on the
 * business thread, so each product must be runnable. The extras are passed on as the intent
 * supplied them and may be null; only the send path checks them first. The send and send-attached
 * methods take the same inputs, and the caller picks between them by whether the extras contain
 * "sessionId".
 */
public interface IFtCommandFactory {

    /**
     * Returns {@link FtCommands.AttachCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.AttachCommand} object.
     */
    FtCommands.AttachCommand createAttachCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.SendCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.SendCommand} object.
     */
    FtCommands.SendCommand createSendCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.SendAttachedCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.SendAttachedCommand} object.
     */
    FtCommands.SendAttachedCommand createSendAttachedCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.SendMultipleCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.SendMultipleCommand} object.
     */
    FtCommands.SendMultipleCommand createSendMultipleCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.AcceptCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.AcceptCommand} object.
     */
    FtCommands.AcceptCommand createAcceptCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.DeclineCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.DeclineCommand} object.
     */
    FtCommands.DeclineCommand createDeclineCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.CancelCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.CancelCommand} object.
     */
    FtCommands.CancelCommand createCancelCommand(Context context, Bundle extras);

    /**
     * Returns {@link FtCommands.SetAutoAcceptCommand} object.
     *
     * @param context
     * @param extras
     * @return {@link FtCommands.SetAutoAcceptCommand} object.
     */
    FtCommands.SetAutoAcceptCommand createSetAutoAcceptCommand(Context context, Bundle extras);
}
