/*
 * Guice binding annotation, kept at runtime so the injector can select bindings qualified by it.
 */
package com.sec.ims.android.sisostackadapter.validate.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface EngineServiceClass {
}
