/*
 * Marker type; CshTranslation stores it over any entry with the same key.
 */
package com.sec.ims.android.translation.csh.provider.interfaces;

public interface ICshUpdateContentMessage extends ICshBaseContentMessage {

}
