/*
 * Guice binding annotation, kept at runtime, that selects the VoLTE variant of an injected
 * dependency.
 */
package com.sec.ims.android.sisostackadapter.serviceavailability.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface AVolte {
}
