package com.sec.ims.common.external.engine.im;

/**
 * Callback for the result of sending a message.
 * Use {@link IImStatusCallback} for the result of other operations.
 */
public interface IImSendMessageCallback extends IImStatusCallback {
    //Note that specialization of the interface should be enough.
    //If not and implementations require distinction a new method should be added in
    //subtype to provide required differentiation, not to break other implementations.
}
