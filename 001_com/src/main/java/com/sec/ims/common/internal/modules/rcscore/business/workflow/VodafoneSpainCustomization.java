/*
 * Customization that never requires the RCS icon: isRcsIconRequired always returns false.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreMnoCustomization;

public class VodafoneSpainCustomization implements IRcsCoreMnoCustomization {

    @Override
    public boolean isRcsIconRequired() {

        return false;
    }
}
