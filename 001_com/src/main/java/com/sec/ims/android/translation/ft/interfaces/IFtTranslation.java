/*
 * Declares the entry points through which Android intents reach the file-transfer business layer.
 */
package com.sec.ims.android.translation.ft.interfaces;

import android.content.Intent;

/**
 * init must run once before any request. The FtTranslation implementation rejects earlier requests
 * with IllegalArgumentException and a null intent with NullPointerException, and it schedules each
 * accepted request on the business thread instead of finishing it before returning.
 */
public interface IFtTranslation {

    /**
     * This method should be called during application initialization.
     */
    void init();

    /**
     * Send AttachFile request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestAttachFile(Intent intent);

    /**
     * Send SendFile request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestSendFile(Intent intent);

    /**
     * Send SendMultiple request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestSendMultiple(Intent intent);

    /**
     * Send TransferAccept request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestTransferAccept(Intent intent);

    /**
     * Send TransferDecline request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestTransferDecline(Intent intent);

    /**
     * Send TransferCancel request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestTransferCancel(Intent intent);

    /**
     * Send Delete request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestDelete(Intent intent);

    /**
     * Send SetAutoAccept request to business layer.
     *
     * @param intent Intent with all necessary parameters.
     */
    void requestSetAutoAccept(Intent intent);

}
