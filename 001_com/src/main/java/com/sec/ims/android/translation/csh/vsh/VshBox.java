/*
 * Singleton share store for video-share session tickets; all of its behaviour comes from CshBox,
 * which receives the injected provider monolog.
 */
package com.sec.ims.android.translation.csh.vsh;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.csh.utils.CshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.common.external.business.IVsh;

@Singleton
public class VshBox extends CshBox<IVsh.IVshSessionTicket> {
    @Inject
    public VshBox(ICshProviderMonolog monolog) {
        super(monolog);
    }
}
