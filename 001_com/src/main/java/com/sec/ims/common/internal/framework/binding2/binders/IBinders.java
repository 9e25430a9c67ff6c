/*
 * Factory contract for the binder wrappers. Each method takes the Guice Binder or PrivateBinder to
 * wrap and returns the matching binder interface. The PrivateBinder methods serve private modules
 * and the Binder methods serve plain ones, and every method declares NullPointerException.
 */
package com.sec.ims.common.internal.framework.binding2.binders;

import com.google.inject.Binder;
import com.google.inject.PrivateBinder;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public interface IBinders {
    IInternalBinder createInternalBinder(Binder binder) throws NullPointerException;

    IBinder createExposingExternalBinder(PrivateBinder privateBinder) throws NullPointerException;

    IBusinessModule.IModuleBinder createExposingModuleBinder(PrivateBinder privateBinder) throws NullPointerException;

    IBinder createExternalBinder(Binder binder) throws NullPointerException;

    IBusinessModule.IModuleBinder createModuleBinder(Binder binder) throws NullPointerException;
}
