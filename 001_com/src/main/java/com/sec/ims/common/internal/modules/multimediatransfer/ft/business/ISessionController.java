/*
 * Per-session actions on a transfer. Implementations are chosen by transfer state, so the same
 * call can behave differently, or be refused, depending on where the transfer is.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.inject.BindingAnnotation;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ISessionController {

    void send(IOutgoingFt session) throws IllegalStateException;

    void accept(IIncomingFt session, IBusinessRequestStatus status) throws IllegalStateException;

    void cancel(IFtBase session, IBusinessRequestStatus status) throws IllegalStateException;

    void delete(IFtBase session, IBusinessRequestStatus status) throws IllegalAccessException;

    void reject(IIncomingFt session, IBusinessRequestStatus status) throws IllegalStateException;

    void resend(IOutgoingFt session) throws IllegalStateException;

    void resume(IIncomingFt session) throws IllegalStateException;

    /**
     * Guice binding annotation for parameters, used to select the default bound implementation of
     * an injected type.
     */
    @BindingAnnotation
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface Default { };
    
    /**
     * Asynchronous outcome of accept, cancel, delete and reject; send, resend and resume take no
     * status and report refusal only through their declared exceptions.
     */
    interface IBusinessRequestStatus {
        void onSucceeded();
        void onFailed();
    }
}
