/*
 * Customization hook with one boolean query: whether the RCS icon is required.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRcsCoreMnoCustomization {

    public boolean isRcsIconRequired();
}
