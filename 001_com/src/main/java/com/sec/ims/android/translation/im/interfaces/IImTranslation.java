/*
 * Declares one request per chat or message operation: creating, closing and deleting chats, adding
 * participants, answering invitations, sending, reading and deleting messages, and sending
 * displayed and typing notifications. Each request takes its parameters from an Android Intent.
 * Every method declares NullPointerException and IllegalArgumentException, so an implementation
 * can reject an intent with missing or invalid extras by throwing instead of returning a status.
 */
package com.sec.ims.android.translation.im.interfaces;

import android.content.Intent;

public interface IImTranslation {
	public void requestAddParticipantsToChat(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestAnswerChatInvitation(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestCloseChat(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestCreateChat(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestDeleteAllChats(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestDeleteAllMessages(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestDeleteChats(Intent intent) throws NullPointerException, IllegalArgumentException;
    public void requestDeleteMessages(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestReadMessage(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestSendDisplayedNotification(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestSendMessage(Intent intent) throws NullPointerException, IllegalArgumentException;
	public void requestSendTypingNotification(Intent intent) throws NullPointerException, IllegalArgumentException;
}
