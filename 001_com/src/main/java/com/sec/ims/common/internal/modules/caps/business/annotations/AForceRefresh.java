/*
 * Guice binding qualifier, kept at runtime and allowed only on parameters, that selects one of
 * several same-typed bindings at injection.
 */
package com.sec.ims.common.internal.modules.caps.business.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation @Target({ ElementType.PARAMETER }) @Retention(RetentionPolicy.RUNTIME)
public @interface AForceRefresh { }
