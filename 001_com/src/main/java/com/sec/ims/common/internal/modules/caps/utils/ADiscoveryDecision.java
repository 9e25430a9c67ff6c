/*
 * Guice binding qualifier for parameters, retained at runtime so the injector can pick the binding
 * registered under this annotation.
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
public @interface ADiscoveryDecision {
}
