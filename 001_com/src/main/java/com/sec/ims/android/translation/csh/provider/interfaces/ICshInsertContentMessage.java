/*
 * Marker type; CshTranslation stores it as a new share and throws on a duplicate key.
 */
package com.sec.ims.android.translation.csh.provider.interfaces;

public interface ICshInsertContentMessage extends ICshBaseContentMessage {

}
