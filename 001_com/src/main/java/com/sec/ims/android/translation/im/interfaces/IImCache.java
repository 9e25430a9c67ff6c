/*
 * Declares a cache of IChat objects that can be read by chat id or in pages, with register,
 * unregister and a readiness check.
 */
package com.sec.ims.android.translation.im.interfaces;

import com.sec.ims.common.external.business.im.IChat;

import java.util.List;

public interface IImCache {
	public IChat getChat(String chatId);
	public List<IChat> getChats();
	public List<IChat> getChats(Long id, Long limit);
	public void addChats(List<IChat> chats);
	public void register();
	public void unregister();
	public boolean isReady();

}
