/*
 * Guice binding qualifier, kept at runtime, that marks a parameter or field so it is injected from
 * its own separate binding.
 */
package com.sec.ims.common.internal.utils.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation @Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface APhoneNumber {
}
