/*
 * Links an identifiable object to a chat through a String chat id.
 */
package com.sec.ims.common.external.business.common;

public interface IChatRelated extends Identifiable {
    String getChatId();
}
