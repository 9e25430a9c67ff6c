/*
 * Receives the contacts stack's raw events: registration and deregistration success or failure,
 * each with its app and service handle pair, and generic EAB events whose payload is an untyped
 * Object.
 */
package com.samsung.rcs.enablers;

public interface IEnContactsRawEventCallBack {

    void onEnContactsAppRegSucess(EnContactsStackInterface.EnContactsAssocHandle enContactsCaps);

    void onEnContactsAppRegFailure(EnContactsStackInterface.EnContactsAssocHandle enContactsCaps);

    void onEnContactsAppDeRegSuccess(EnContactsStackInterface.EnContactsAssocHandle enContactsCaps);

    void onEnContactsAppDeRegFailure(EnContactsStackInterface.EnContactsAssocHandle enContactsCaps);

    void onEabEvent(int appHndl, int imsHndl, int method_id, int evt, Object eabEvtStruct);

}
