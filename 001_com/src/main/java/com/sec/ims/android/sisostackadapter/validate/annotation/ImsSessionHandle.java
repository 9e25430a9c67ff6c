/*
 * Guice binding annotation retained at runtime, letting the injector tell apart bindings marked
 * with it.
 */
package com.sec.ims.android.sisostackadapter.validate.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ImsSessionHandle {

}
