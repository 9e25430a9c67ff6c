/*
 * Default customization that always requires the RCS icon, so IconStatusController subscribes on
 * attach.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreMnoCustomization;

public class NoMnoCustomization implements IRcsCoreMnoCustomization {

    @Override
    public boolean isRcsIconRequired() {
        return true;
    }
}
