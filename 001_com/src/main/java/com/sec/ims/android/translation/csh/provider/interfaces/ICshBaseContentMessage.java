/*
 * Common contract for bus messages that carry one ContentInfo to CshTranslation.
 */
package com.sec.ims.android.translation.csh.provider.interfaces;

import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;

public interface ICshBaseContentMessage {

    ContentInfo get();
}
