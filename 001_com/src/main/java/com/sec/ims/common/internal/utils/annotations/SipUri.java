/*
 * Guice binding qualifier, kept at runtime, that separates the SipUri binding from other bindings
 * of the same type.
 */
package com.sec.ims.common.internal.utils.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation @Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface SipUri {
}
