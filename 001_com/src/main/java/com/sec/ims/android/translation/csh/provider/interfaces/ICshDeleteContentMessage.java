/*
 * Marker type; CshTranslation removes the share with this id and type.
 */
package com.sec.ims.android.translation.csh.provider.interfaces;

public interface ICshDeleteContentMessage extends ICshBaseContentMessage {

}
