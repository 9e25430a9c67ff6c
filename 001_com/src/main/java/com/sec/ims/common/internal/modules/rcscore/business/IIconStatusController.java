/*
 * Attach/detach lifecycle around one boolean query of icon enablement.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IIconStatusController {

    void attach();

    boolean isIconEnabled();

    void detach();
}
