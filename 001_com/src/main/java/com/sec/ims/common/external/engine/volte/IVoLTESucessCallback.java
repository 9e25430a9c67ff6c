/*
 * Reports a VoLTE outcome. VoLTEErrorCode declares no constants, so onFailure can receive only
 * null.
 */
package com.sec.ims.common.external.engine.volte;

public interface IVoLTESucessCallback {
    enum VoLTEErrorCode {}

    void onSuccess();

    void onFailure(VoLTEErrorCode error);
}
