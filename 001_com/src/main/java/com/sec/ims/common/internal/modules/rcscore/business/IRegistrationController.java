/*
 * Attach/detach lifecycle around one query of whether RCS is registered.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRegistrationController {

    void attach();

    boolean isRcsRegistered();

    void detach();
}
