/*
 * Guice binding qualifier, retained at runtime, that CapsIndicatorsFutureExtensions puts on a
 * constructor parameter to receive the service ID validator.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface AFutureExtServiceId {
}
