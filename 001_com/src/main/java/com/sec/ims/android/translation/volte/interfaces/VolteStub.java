/*
 * A Guice binding qualifier, kept at runtime, that marks an injected field or parameter so it
 * resolves to the binding registered under VolteStub.
 */
package com.sec.ims.android.translation.volte.interfaces;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface VolteStub {
}
